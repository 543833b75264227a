package com.pspdfkit.framework;

/**
 * Argument checks of the PDF framework: a null argument or a false condition throws at the call.
 */
public final class c {
    private c() {
    }

    /** Throws when the named argument is null. */
    public static void a(Object argument, String name) {
        a(argument, name, "Argument '" + name + "' may not be null.");
    }

    /** Throws with the given message when the named argument is null. */
    public static void a(Object argument, String name, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws with the given message when the condition does not hold. */
    public static void a(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}

package o;

/** Shared state of the generated code's text routines: a lock and the position within the text being built. */
public final class StringCipher {
    public static final Object lock = new Object();
    public static int index;
}

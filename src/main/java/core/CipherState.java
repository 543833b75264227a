package core;

/** Shared state of the generated code's text routines: a lock, the step and the position within the text being built. */
public final class CipherState {
    public static final Object lock = new Object();
    public static int step;
    public static int index;
}

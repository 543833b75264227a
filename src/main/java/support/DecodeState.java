package support;

/** Shared state of the generated code's text routines: the lock its callers hold. */
public final class DecodeState {
    public static final Object lock = new Object();
}

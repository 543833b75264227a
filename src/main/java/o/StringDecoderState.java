package o;

/** Shared state of the generated code's text routines: a lock, the text length and the position within it. */
public final class StringDecoderState {
    public static final Object lock = new Object();
    public static int length;
    public static int index;
}

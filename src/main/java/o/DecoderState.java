package o;

/** Shared state of the string decoding loop: guarded by LOCK. */
public final class DecoderState {
    public static final Object LOCK = new Object();
    public static int length;
    public static int index;

    private DecoderState() {
    }
}

package o;

/** Shared state of the generated code's text routines: a lock and the position within the text being built. */
public final class TextHolder {
    public static final Object lock = new Object();
    public static int length;
    public static int index;
}

package common;

/** Shared state of the generated code's text routines: a lock, the position within the text and the current pair. */
public final class DecodeState {
    public static final Object lock = new Object();
    public static int index;
    public static char first;
    public static char second;
    public static int firstRow;
    public static int firstColumn;
    public static int secondRow;
    public static int secondColumn;
}

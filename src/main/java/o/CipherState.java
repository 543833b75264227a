package o;

/**
 * Shared state of a generated hidden-string routine (EventDataUpdater.decode): its lock, the block
 * position and the two block halves. Hidden strings are not decoded in this build: mix and round
 * hold no cipher logic, keys or tables, and throw.
 */
public final class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
    public static int left;
    public static int right;

    public static void mix(int[] keys) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }

    public static int round(int x) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}

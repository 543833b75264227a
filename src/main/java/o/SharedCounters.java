/*
 * Holds shared global state: a lock object, an int counter, a char marker.
 */
package o;

public final class SharedCounters {
    public static final Object LOCK = new Object();
    public static int counter;
    public static char marker = 0;
}

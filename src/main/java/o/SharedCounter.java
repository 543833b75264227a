/*
 * Exposes a public static lock object and a mutable static read count.
 */
package o;

public final class SharedCounter {
    public static final Object LOCK = new Object();
    public static int readCount = 0;
}

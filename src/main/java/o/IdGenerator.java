/*
 * Holds a public static int counter and a static lock object.
 */
package o;

public final class IdGenerator {
    public static final Object LOCK;
    public static int nextId;

    static {
        LOCK = new Object();
    }
}

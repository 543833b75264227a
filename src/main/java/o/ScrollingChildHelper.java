/*
 * A stateless class whose two constructors do nothing beyond creating the object.
 */
package o;

public final class ScrollingChildHelper {
    public ScrollingChildHelper() {
    }

    // The arguments are ignored.
    public ScrollingChildHelper(String first, String second, String third, String fourth, boolean flag) {
        this();
    }
}

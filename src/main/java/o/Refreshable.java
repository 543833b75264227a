/*
 * Single-method contract for objects that can be told to refresh themselves.
 */
package o;

public interface Refreshable {
    void refresh();
}

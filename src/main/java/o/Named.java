/*
 * Single-method contract for objects that supply a label string.
 */
package o;

public interface Named {
    String getLabel();
}

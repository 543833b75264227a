/*
 * Declares a value supplier and an empty nested callback interface.
 */
package o;

public interface LazyValue {
    Object getValue(); public interface Callback {} }

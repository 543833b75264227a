/*
 * Callback with one argument-free method that returns an R.
 */
package o;

public interface Producer<T, R> {
    R produce();
}

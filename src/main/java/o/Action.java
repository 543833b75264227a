/*
 * Single callback that takes no arguments and returns nothing, usable as a lambda.
 */
package o;

@FunctionalInterface
public interface Action {
    void call();
}

/*
 * Single-method boolean check applied to one value of type T.
 */
package o;

public interface Predicate<T> {
    boolean test(T t);
}

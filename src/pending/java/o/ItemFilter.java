/*
 * Extends ItemOperation with a predicate that decides whether an item is accepted.
 */
package o;

public interface ItemFilter<T> extends ItemOperation<T> {
    boolean accepts(T item);
}

/*
 * Lazily yields the source items that the predicate accepts, testing each at most once and
 * buffering one accepted item between hasNext and next.
 */
package o;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The items of an iterator that pass a test, in order. */
public final class FilteringIterator<T> implements Iterator<T> {
    private final Iterator<? extends T> source;
    private final StreamPredicate<? super T> predicate;
    /**
     * Kept apart from pending so that an accepted null item still counts as available.
     */
    private boolean hasPending;
    private T pending;

    public FilteringIterator(Iterator<? extends T> source, StreamPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public boolean hasNext() {
        // Rejected items are skipped, and an already buffered item stops the loop, so repeated
        // hasNext calls consume nothing more from the source.
        while (!hasPending && source.hasNext()) {
            T item = source.next();
            if (predicate.test(item)) {
                pending = item;
                hasPending = true;
            }
        }
        return hasPending;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        hasPending = false;
        T item = pending;
        pending = null;
        return item;
    }
}

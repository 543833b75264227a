/*
 * Lazily joins the iterators of the streams that the mapper builds from each source item, and
 * advances the source only when the current inner iterator is used up.
 */
package o;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The items of the streams that a function makes from each item of an iterator, one after another. */
public final class FlatMappingIterator<T, R> implements Iterator<R> {
    private final Iterator<? extends T> source;
    private final StreamFunction<? super T, ? extends ItemStream<? extends R>> mapper;
    private Iterator<? extends R> inner;

    public FlatMappingIterator(Iterator<? extends T> source, StreamFunction<? super T, ? extends ItemStream<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        // Skips past source items whose stream is null or empty; for example, mapping [a, b] to
        // [empty, [x]] passes over a and stops on b's iterator at x.
        while ((inner == null || !inner.hasNext()) && source.hasNext()) {
            ItemStream<? extends R> stream = mapper.apply(source.next());
            inner = stream == null ? null : stream.iterator;
        }
        return inner != null && inner.hasNext();
    }

    @Override
    public R next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return inner.next();
    }
}

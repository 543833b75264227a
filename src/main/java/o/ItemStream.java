package o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A one-pass stream of items over an iterator: built from a list, then narrowed, mapped or
 * flattened by wrapping its iterator ({@link FilteringIterator}, {@link TransformingIterator},
 * {@link FlatMappingIterator}) into a new stream that keeps the same close handlers.
 */
public final class ItemStream<T> {
    /** Close handlers handed on from stream to stream (none for a stream made from a list). */
    public final List<Runnable> closeHandlers;
    /** The items still to come. */
    public final Iterator<? extends T> iterator;

    public ItemStream(List<Runnable> closeHandlers, Iterator<? extends T> iterator) {
        this.closeHandlers = closeHandlers;
        this.iterator = iterator;
    }

    /** A stream over the items of a list. */
    public static <T> ItemStream<T> of(Iterable<? extends T> items) {
        return new ItemStream<T>(null, items.iterator());
    }

    /** Takes the remaining items into a list. */
    public List<T> toList() {
        List<T> out = new ArrayList<T>();
        while (iterator.hasNext()) {
            out.add(iterator.next());
        }
        return out;
    }
}

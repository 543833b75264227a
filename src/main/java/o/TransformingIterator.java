package o;

import java.util.Iterator;

/** Each item of an iterator turned into another by a function, in order. */
public final class TransformingIterator<T, R> implements Iterator<R> {
    private final Iterator<? extends T> source;
    private final StreamFunction<? super T, ? extends R> mapper;

    public TransformingIterator(Iterator<? extends T> source, StreamFunction<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public R next() {
        return mapper.apply(source.next());
    }
}

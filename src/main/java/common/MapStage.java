/*
 * A lazy iterator adapter: each next call pulls one value from the source and returns the mapper's
 * result for it, while hasNext and exhaustion come straight from the source.
 */
package common;

import java.util.Iterator;

/** The values of a source, each turned by a mapper. */
public final class MapStage<A, B> implements Iterator<B> {
    private final Iterator<? extends A> source;
    private final Mapper<? super A, ? extends B> mapper;

    public MapStage(Iterator<? extends A> source, Mapper<? super A, ? extends B> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public B next() {
        return mapper.apply(source.next());
    }
}

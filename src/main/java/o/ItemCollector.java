package o;

/**
 * Collects stream items into a container: the supplier makes the container, the accumulator adds
 * each item, the finisher (when there is one) turns the container into the result.
 */
public final class ItemCollector<T, A, R> {
    public interface Supplier<A> {
        A get();
    }

    public interface Accumulator<A, T> {
        void accept(A container, T item);
    }

    private final Supplier<A> supplier;
    private final Accumulator<A, T> accumulator;
    private final StreamFunction<A, R> finisher;

    private ItemCollector(Supplier<A> supplier, Accumulator<A, T> accumulator, StreamFunction<A, R> finisher) {
        this.supplier = supplier;
        this.accumulator = accumulator;
        this.finisher = finisher;
    }

    /** A collector whose container is its result (no finisher). */
    public static <T, A> ItemCollector<T, A, A> of(Supplier<A> supplier, Accumulator<A, T> accumulator) {
        return new ItemCollector<T, A, A>(supplier, accumulator, null);
    }

    public Supplier<A> supplier() {
        return supplier;
    }

    public Accumulator<A, T> accumulator() {
        return accumulator;
    }

    /** Null when the container is the result as it is. */
    public StreamFunction<A, R> finisher() {
        return finisher;
    }
}

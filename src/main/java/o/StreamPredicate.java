package o;

/** A yes/no test of a stream item ({@link FilteringIterator} keeps the items that pass). */
public interface StreamPredicate<T> {
    boolean test(T value);
}

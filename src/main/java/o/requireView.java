package o;

/** A yes/no test of a stream item ({@link setHideReplaced} keeps the items that pass). */
public interface requireView<T> {
    boolean test(T value);
}

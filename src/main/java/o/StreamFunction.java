package o;

/** A function from one stream item to another value. */
public interface StreamFunction<T, R> {
    R apply(T value);
}

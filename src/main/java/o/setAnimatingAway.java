package o;

/** A function from one stream item to another value. */
public interface setAnimatingAway<T, R> {
    R apply(T value);
}

package o;

/**
 * A test of two values: true when they count as equal.
 */
public interface ResolvedType<T1, T2> {
    boolean test(T1 first, T2 second);
}

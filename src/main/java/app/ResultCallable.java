package app;

/**
 * A function without arguments that may throw.
 *
 * @param <T1> type parameter not used by {@link #call()}
 * @param <T2> type parameter not used by {@link #call()}
 * @param <T3> type parameter not used by {@link #call()}
 * @param <T4> type parameter not used by {@link #call()}
 * @param <T5> type parameter not used by {@link #call()}
 * @param <R> the result type
 */
public interface ResultCallable<T1, T2, T3, T4, T5, R> {
    /**
     * Computes the result.
     * @return the return value
     * @throws Exception on error
     */
    R call() throws Exception;
}

/*
 * Maps an input to a PendingResult and may throw any exception.
 */
package o;

@FunctionalInterface
public interface ResultFunction<I, O> {
    PendingResult<O> apply(I input) throws Exception;
}

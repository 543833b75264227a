/*
 * Pairs applying a value to a receiver with queries for the done, cancelled and error state.
 */
package o;

public interface Task<T, U> {
    void apply(ValueReceiver<? super U> receiver, T value);

    int adjust(int amount);

    Throwable getError();

    boolean isCancelled();

    boolean isDone();
}

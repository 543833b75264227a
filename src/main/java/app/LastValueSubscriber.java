package app;

/**
 * Blocking subscriber that keeps the most recent value; an error discards it.
 * @param <T> the value type
 */
public final class LastValueSubscriber<T> extends BlockingValueSubscriber<T> {

    @Override public final void onNext(T t) {
        value = t;
    }

    @Override public final void onError(Throwable t) {
        // Drops the kept value, so blockingGet only throws the error.
        value = null;
        error = t;
        countDown();
    }
}

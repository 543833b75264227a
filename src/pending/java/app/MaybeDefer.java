package app;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class MaybeDefer<T> extends BaseMaybe<T> {
    private Callable<? extends MaybeProducer<? extends T>> supplier;

    public MaybeDefer(Callable<? extends MaybeProducer<? extends T>> callable) {
        this.supplier = callable;
    }

    /**
     * The supplier runs on every subscription, so each subscriber gets its own source.
     */
    @Override
    public final void subscribeObserver(MaybeSubscriber<? super T> subscriber) {
        MaybeProducer source;
        try {
            source = ObjectChecks.requireNonNull(this.supplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable error) {
            // Fatal errors are rethrown; other failures, including a null source, reach the
            // subscriber as errors.
            FatalErrors.throwIfFatal(error);
            EmptyDisposable.error(error, subscriber);
            return;
        }
        source.subscribe(subscriber);
    }
}

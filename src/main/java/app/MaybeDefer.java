/*
 * Defers building a MaybeSource until subscription: each subscribe calls the stored Callable again
 * and hands the observer to the source it returns. A supplier that throws or returns null is
 * reported to the observer as an error.
 */
package app;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Maybe;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class MaybeDefer<T> extends Maybe<T> {
    private Callable<? extends MaybeSource<? extends T>> supplier;

    public MaybeDefer(Callable<? extends MaybeSource<? extends T>> callable) {
        this.supplier = callable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> subscriber) {
        MaybeSource source;
        try {
            source = ObjectHelper.requireNonNull(this.supplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable error) {
            // Fatal throwables are rethrown; others reach the observer as onSubscribe then onError
            // via EmptyDisposable.
            Exceptions.throwIfFatal(error);
            EmptyDisposable.error(error, subscriber);
            return;
        }
        source.subscribe(subscriber);
    }
}

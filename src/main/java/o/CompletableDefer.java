/*
 * Defers building the source until subscription: each subscribe calls the supplier anew, so every
 * observer gets its own source, and any thrown failure or null result reaches that observer as an
 * error.
 */
package o;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Completable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class CompletableDefer extends Completable {
    private Callable<? extends CompletableSource> supplier;

    public CompletableDefer(Callable<? extends CompletableSource> callable) {
        this.supplier = callable;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableListener) {
        CompletableSource source;
        try {
            source = ObjectHelper.requireNonNull(this.supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable th) {
            // Fatal errors are rethrown here; others go to the observer as onSubscribe followed by
            // onError.
            Exceptions.throwIfFatal(th);
            EmptyDisposable.error(th, completableListener);
            return;
        }
        source.subscribe(completableListener);
    }
}

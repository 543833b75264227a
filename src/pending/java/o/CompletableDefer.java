package o;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class CompletableDefer extends AbstractCompletable {
    private Callable<? extends SubscribableCompletable> supplier;

    public CompletableDefer(Callable<? extends SubscribableCompletable> callable) {
        this.supplier = callable;
    }

    @Override
    public final void subscribeActual(CompletableListener completableListener) {
        SubscribableCompletable source;
        try {
            source = NullChecks.requireNonNull(this.supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable th) {
            // Fatal errors are rethrown; any other failure reaches the listener as onSubscribe
            // followed by onError.
            FatalErrors.throwIfFatal(th);
            EmptyDisposable.error(th, completableListener);
            return;
        }
        source.subscribe(completableListener);
    }
}

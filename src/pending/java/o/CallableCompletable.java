/*
 * Runs a callable on subscription and signals completion, or the thrown error, to the observer.
 * The observer first gets a disposable it can use to cancel, and the callable's return value is
 * dropped. Once that disposable is disposed, completion is not sent, and an error goes to
 * RxHooks.onError instead of the observer.
 */
package o;

import io.reactivex.disposables.RunnableDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;

public final class CallableCompletable extends CompletableBase {
    private Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(CompletionObserver s) {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        NullChecks.requireNonNull(emptyRunnable, "run is null");
        DisposableResource d = new RunnableDisposable(emptyRunnable);
        s.onSubscribe(d);

        try {
            callable.call();
        } catch (Throwable ex) {
            ResourceHelper.throwIfFatal(ex);
            if (!d.isDisposed()) {
                s.onError(ex);
            } else {
                RxHooks.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            s.onComplete();
        }
    }
}

/*
 * Passes a Single's success value or error straight to a downstream observer, and stores the
 * upstream Disposable in a reference supplied by the caller. Whoever holds that reference can then
 * dispose the upstream, since the downstream is never handed a Disposable here.
 */
package o;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleDelegateObserver<T> implements SingleObserver<T> {

    /**
     * Owned jointly with the creator, which reads or disposes what onSubscribe stores.
     */
    private AtomicReference<Disposable> subscription;

    private SingleObserver<? super T> downstream;

    public SingleDelegateObserver(AtomicReference<Disposable> subscription, SingleObserver<? super T> downstream) {
        this.subscription = subscription;
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // replace swaps in the stored Disposable without disposing the old one; downstream never
        // gets onSubscribe.
        DisposableHelper.replace(subscription, d);
    }

    @Override
    public final void onSuccess(T t) {
        downstream.onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        downstream.onError(e);
    }
}

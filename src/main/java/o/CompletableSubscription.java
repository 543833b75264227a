/*
 * Adapts a Completable to a Reactive Streams Subscriber that never receives items: terminal
 * signals pass straight through, and the Subscriber cancels by disposing the upstream handle.
 */
package o;

import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableSubscription<T> implements CompletableObserver, Subscription {
    private Disposable upstream;
    private Subscriber<? super T> downstream;

    public CompletableSubscription(Subscriber<? super T> flowSubscriber) {
        this.downstream = flowSubscriber;
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public final void onSubscribe(Disposable disposableHandle) {
        // A second handle is rejected and disposed, so the Subscriber gets onSubscribe only once.
        if (DisposableHelper.validate(this.upstream, disposableHandle)) {
            this.upstream = disposableHandle;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void cancel() {
        this.upstream.dispose();
    }

    /**
     * Requests are ignored because no items ever flow; only completion or an error arrives.
     */
    @Override
    public final void request(long j) {
    }
}

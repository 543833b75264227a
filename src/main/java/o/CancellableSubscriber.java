/*
 * Base for Flowable consumers that keep their upstream Subscription in an atomic reference, so it
 * can be cancelled through Disposable from any thread; onSubscribe stores it once and calls
 * onStart, and request and cancel then act on it.
 */
package o;

import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class CancellableSubscriber<T> implements FlowableSubscriber<T>, Disposable {
    final AtomicReference<Subscription> upstream = new AtomicReference();

    public final void onSubscribe(Subscription subscription) {
        // A second subscription is cancelled and reported rather than replacing the first, so
        // onStart runs at most once.
        if (EndConsumerHelper.setOnce(this.upstream, subscription, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
        this.upstream.get().request(Long.MAX_VALUE);
    }

    protected final void request(long j) {
        this.upstream.get().request(j);
    }

    protected final void cancel() {
        dispose();
    }

    public final boolean isDisposed() {
        return this.upstream.get() == SubscriptionHelper.CANCELLED;
    }

    public final void dispose() {
        SubscriptionHelper.cancel(this.upstream);
    }
}

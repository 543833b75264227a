package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class CancellableSubscriber<T> implements FlowSubscriber<T>, DisposableHandle {
    final AtomicReference<FlowSubscription> upstream = new AtomicReference();

    public final void onSubscribe(FlowSubscription subscription) {
        // setOnce accepts only the first subscription, so onStart runs at most once.
        if (SubscriptionOnceHelper.setOnce(this.upstream, subscription, getClass())) {
            onStart();
        }
    }

    /**
     * Requests unbounded by default; subclasses can override to request smaller amounts through
     * request.
     */
    protected void onStart() {
        ((FlowSubscription) this.upstream.get()).request(Long.MAX_VALUE);
    }

    protected final void request(long j) {
        ((FlowSubscription) this.upstream.get()).request(j);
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

package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class InternCache extends BaseFlowable<Object> implements ConstantCallable<Object> {
    /**
     * Shared single instance; the private constructor allows no other.
     */
    public static final BaseFlowable<Object> INSTANCE = new InternCache();

    private InternCache() {
    }

    @Override
    public final Object call() {
        return null;
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(FlowSubscriber<? super Object> subscriber) {
        // Each subscriber gets completion at once, with no items.
        EmptySubscription.complete(subscriber);
    }
}

/*
 * A Flowable that completes each subscriber at once without emitting any item; its ScalarCallable
 * call returns null, which RxJava reads as an empty scalar source.
 */
package o;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.ScalarCallable;
import org.reactivestreams.Subscriber;

public final class FlowableEmpty extends Flowable<Object> implements ScalarCallable<Object> {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final Flowable<Object> INSTANCE = new FlowableEmpty();

    private FlowableEmpty() {
    }

    @Override
    public final Object call() {
        return null;
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(Subscriber<? super Object> subscriber) {
        EmptySubscription.complete(subscriber);
    }
}

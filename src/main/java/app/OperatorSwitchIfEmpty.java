/*
 * Relays the upstream flowable to a subscriber and, if the upstream completes without emitting
 * anything, subscribes the same observer to a fallback publisher. One SubscriptionArbiter is
 * shared by both sources, so the subscriber's requests and cancellation always reach whichever
 * subscription is current. Items from the fallback reach the subscriber exactly as upstream items
 * would have.
 */
package app;

import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscriber;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

public final class OperatorSwitchIfEmpty<T> extends UpstreamFlowSource<T, T>
{
    private Publisher<? extends T> otherSource;
    
    public OperatorSwitchIfEmpty(final Flowable<T> source, final Publisher<? extends T> otherSource) {
        super(source);
        this.otherSource = otherSource;
    }
    
    @Override
    public final void subscribeActual(final Subscriber<? super T> subscriber) {
        final SwitchIfEmptyObserver<T> observer = new SwitchIfEmptyObserver<>(subscriber, this.otherSource);
        // The arbiter is handed downstream before the source is subscribed, so requests made early
        // are held by the arbiter and forwarded once a real subscription is set.
        subscriber.onSubscribe(observer.arbiter);
        source.subscribe(observer);
    }
    
    // Forwards the upstream; if it completes without any item, continues with the other source.
    static final class SwitchIfEmptyObserver<T> implements FlowableSubscriber<T>
    {
        final SubscriptionArbiter arbiter;
        private Subscriber<? super T> downstream;
        private boolean empty;
        private Publisher<? extends T> other;
        
        SwitchIfEmptyObserver(final Subscriber<? super T> downstream, final Publisher<? extends T> other) {
            this.downstream = downstream;
            this.other = other;
            // Starts true, and is cleared either by the first item or by the switch to the
            // fallback.
            this.empty = true;
            // The false argument means a replaced subscription is not cancelled when the
            // fallback's subscription takes its place.
            this.arbiter = new SubscriptionArbiter(false);
        }
        
        @Override
        public final void onComplete() {
            if (this.empty) {
                // Cleared before subscribing so that an empty fallback is not resubscribed. For
                // example, if both sources are empty, the first onComplete switches to the
                // fallback and the second one completes downstream.
                this.empty = false;
                this.other.subscribe(this);
                return;
            }
            this.downstream.onComplete();
        }
        
        @Override
        public final void onError(final Throwable t) {
            this.downstream.onError(t);
        }
        
        @Override
        public final void onNext(final T t) {
            if (this.empty) {
                this.empty = false;
            }
            this.downstream.onNext(t);
        }
        
        @Override
        public final void onSubscribe(final Subscription subscription) {
            // Both the upstream and the fallback subscriptions arrive here, and the arbiter swaps
            // between them.
            this.arbiter.setSubscription(subscription);
        }
    }
}

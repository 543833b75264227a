/*
 * Relays an upstream Flowable so that the downstream subscriber gets a HideSubscriber as its
 * Subscription instead of the upstream's own. request passes straight through to upstream, so
 * demand and backpressure are unchanged. Cancel, error and completion each detach the relay by
 * replacing both links with empty placeholders. Each one captures the old reference first, so the
 * final call still reaches the real upstream or downstream.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EmptyComponent;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class PublisherHide<T> extends UpstreamFlowable<T, T> {
    static final class HideSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        private Subscriber<? super T> downstream;
        private Subscription upstream;

        @Override
        public final void request(long j) {
            // Downstream only receives this relay in onSubscribe, after upstream has been set, so
            // requests arrive with a real upstream.
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            // Read before the swap so the real upstream is the one that gets cancelled.
            Subscription upstreamSubscription = this.upstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asSubscriber();
            upstreamSubscription.cancel();
        }

        HideSubscriber(Subscriber<? super T> downstreamSubscriber) {
            this.downstream = downstreamSubscriber;
        }

        @Override
        public final void onSubscribe(Subscription upstreamSubscription) {
            if (SubscriptionHelper.validate(this.upstream, upstreamSubscription)) {
                // upstream is assigned before downstream is told, because downstream may call
                // request or cancel from inside its own onSubscribe.
                this.upstream = upstreamSubscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable th) {
            Subscriber<? super T> downstreamSubscriber = this.downstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asSubscriber();
            downstreamSubscriber.onError(th);
        }

        @Override
        public final void onComplete() {
            Subscriber<? super T> downstreamSubscriber = this.downstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asSubscriber();
            downstreamSubscriber.onComplete();
        }
    }

    public PublisherHide(Flowable<T> upstreamPublisher) {
        super(upstreamPublisher);
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> downstreamSubscriber) {
        this.source.subscribe(new HideSubscriber(downstreamSubscriber));
    }
}

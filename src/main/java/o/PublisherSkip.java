/*
 * Drops the first skip items of an upstream Flowable and forwards the rest. Each subscriber gets
 * its own SkipSubscriber with a countdown copied from skip, so several subscriptions don't share a
 * count. On subscribe it asks upstream for exactly as many items as it will drop, on top of
 * whatever downstream requests. The skipped items therefore don't use up downstream demand.
 * Errors, completion, requests and cancellation pass straight through.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class PublisherSkip<T> extends UpstreamFlowable<T, T> {
    private long skip;

    static final class SkipSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        private Subscriber<? super T> downstream;
        private long remaining;
        private Subscription upstream;

        SkipSubscriber(Subscriber<? super T> downstreamSubscriber, long j) {
            this.downstream = downstreamSubscriber;
            this.remaining = j;
        }

        @Override
        public final void onSubscribe(Subscription upstreamSubscription) {
            if (SubscriptionHelper.validate(this.upstream, upstreamSubscription)) {
                // remaining is read before downstream's onSubscribe, which may request items that
                // arrive and decrement it before the extra request is made.
                long count = this.remaining;
                this.upstream = upstreamSubscription;
                this.downstream.onSubscribe(this);
                // request the items that will be skipped
                upstreamSubscription.request(count);
            }
        }

        @Override
        public final void onNext(T t) {
            // With skip 2, the first item moves remaining from 2 to 1, the second from 1 to 0, and
            // the third and later ones reach downstream.
            long j = this.remaining;
            // drop items until the skip count runs out
            if (j != 0) {
                this.remaining = j - 1;
            } else {
                this.downstream.onNext(t);
            }
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void request(long j) {
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }
    }

    public PublisherSkip(Flowable<T> upstreamPublisher, long j) {
        super(upstreamPublisher);
        this.skip = j;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> downstreamSubscriber) {
        this.source.subscribe(new SkipSubscriber(downstreamSubscriber, this.skip));
    }
}

package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PublisherSkip<T> extends UpstreamFlowable<T, T> {
    private long skip;

    static final class SkipSubscriber<T> implements FlowSubscriber<T>, UpstreamSubscription {
        private DownstreamSubscriber<? super T> downstream;
        private long remaining;
        private UpstreamSubscription upstream;

        SkipSubscriber(DownstreamSubscriber<? super T> downstreamSubscriber, long j) {
            this.downstream = downstreamSubscriber;
            this.remaining = j;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription upstreamSubscription) {
            if (SubscriptionHelper.validate(this.upstream, upstreamSubscription)) {
                // Read before downstream.onSubscribe: downstream may request and upstream emit
                // synchronously, lowering remaining before this request is made.
                long count = this.remaining;
                this.upstream = upstreamSubscription;
                this.downstream.onSubscribe(this);
                // request the items that will be skipped
                upstreamSubscription.request(count);
            }
        }

        @Override
        public final void onNext(T t) {
            // Skipped items use up only the extra demand from onSubscribe, never downstream's.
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

    public PublisherSkip(UpstreamPublisher<T> upstreamPublisher, long j) {
        super(upstreamPublisher);
        this.skip = j;
    }

    @Override
    public final void subscribeActual(DownstreamSubscriber<? super T> downstreamSubscriber) {
        this.source.subscribe(new SkipSubscriber(downstreamSubscriber, this.skip));
    }
}

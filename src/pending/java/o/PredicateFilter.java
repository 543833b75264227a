/*
 * Skips leading items from an upstream flow while a predicate returns true. From the first item
 * that fails the predicate onward, every later item passes downstream untested. subscribeActual
 * wraps each downstream subscriber in a FilterSubscriber. That wrapper is both the upstream's
 * receiver and the downstream's subscription, so requests and cancellation pass straight through
 * to the source.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PredicateFilter<T> extends UpstreamFlowable<T, T> {
    private ItemPredicate<? super T> predicate;

    public PredicateFilter(FlowableBase<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override // o.UpstreamFlowable
    public final void subscribeActual(ItemSubscriber<? super T> observer) {
        this.source.subscribe(new FilterSubscriber(observer, this.predicate));
    }

    // Drops items while the predicate holds, then passes everything through.
    static final class FilterSubscriber<T> implements FlowSubscriber<T>, FlowSubscription {
        private ItemSubscriber<? super T> downstream;
        private ItemPredicate<? super T> predicate;
        private FlowSubscription upstream;
        private boolean passThrough;

        FilterSubscriber(ItemSubscriber<? super T> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override // o.FlowSubscriber, o.ItemSubscriber
        public final void onSubscribe(FlowSubscription s) {
            // validate accepts s only when no upstream is set yet, so a repeated onSubscribe is
            // not announced downstream.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // o.ItemSubscriber
        public final void onNext(T t) {
            if (this.passThrough) {
                this.downstream.onNext(t);
                return;
            }
            boolean test;
            try {
                test = this.predicate.test(t);
            } catch (Throwable th) {
                // Fatal errors are rethrown. Any other exception cancels the upstream and ends the
                // downstream with that error instead of escaping from onNext.
                FatalErrors.throwIfFatal(th);
                this.upstream.cancel();
                this.downstream.onError(th);
                return;
            }
            // A skipped item used up one unit of downstream demand without delivering anything, so
            // one more is requested upstream. For example, with a request of 3 and two skipped
            // items, upstream is asked for 5 in total and 3 reach downstream.
            if (test) {
                this.upstream.request(1L);
                return;
            }
            // The flag is never cleared, so the predicate is not called again for this subscriber.
            this.passThrough = true;
            this.downstream.onNext(t);
        }

        @Override // o.ItemSubscriber
        public final void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override // o.ItemSubscriber
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // o.FlowSubscription
        public final void request(long n) {
            this.upstream.request(n);
        }

        @Override // o.FlowSubscription
        public final void cancel() {
            this.upstream.cancel();
        }
    }
}

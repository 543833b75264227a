package o;

import io.reactivex.internal.operators.flowable.FlowableAny;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class AnyPredicateFlowable<T> extends SingleValueSource<Boolean> implements FlowableConvertible<Boolean> {
    private FlowableStream<T> source;
    private ItemPredicate<? super T> predicate;

    static final class AnyPredicateSubscriber<T> implements StreamSubscriber<T>, DisposableHandle {
        private StreamSubscription upstream;
        private boolean done;
        private SingleResultObserver<? super Boolean> downstream;
        private ItemPredicate<? super T> predicate;

        AnyPredicateSubscriber(SingleResultObserver<? super Boolean> observer, ItemPredicate<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                boolean test;
                try {
                    test = this.predicate.test(t);
                } catch (Throwable th) {
                    FatalErrors.throwIfFatal(th);
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    onError(th);
                    return;
                }
                if (test) {
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(Boolean.TRUE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                ReactivePlugins.reportError(th);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onSuccess(Boolean.FALSE);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final FlowableStream<Boolean> toFlowableStream() {
        FlowableStream flowableAny = new FlowableAny<>(this.source, this.predicate);
        ValueMapper hook = ReactivePlugins.flowableAssemblyHook;
        return hook != null ? (FlowableStream) ReactivePlugins.applyHook(hook, flowableAny) : flowableAny;
    }

    public AnyPredicateFlowable(FlowableStream<T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeObserver(SingleResultObserver<? super Boolean> observer) {
        this.source.subscribe(new AnyPredicateSubscriber(observer, this.predicate));
    }
}

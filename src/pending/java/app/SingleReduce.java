package app;

import io.reactivex.internal.operators.flowable.FlowableReduce;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SingleReduce<T> extends MaybeStream<T> implements FuseableToFlowSource<T>
{
    private FlowSource<T> source;
    private BiMapper<T, T, T> reducer;
    
    public SingleReduce(final FlowSource<T> source, final BiMapper<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }
    
    @Override
    public final FlowSource<T> toFlowSource() {
        final FlowSource<T> flowableReduce = new FlowableReduce<>(this.source, this.reducer);
        final Mapper onFlowableAssembly = StreamHooks.onFlowAssembly;
        // The assembly hook wraps the result only when one is set.
        return onFlowableAssembly != null ? (FlowSource<T>)StreamHooks.applyHook(onFlowableAssembly, flowableReduce) : flowableReduce;
    }
    
    @Override
    public final void subscribeActual(final ResultObserver<? super T> observer) {
        this.source.subscribe(new ReduceObserver<>(observer, this.reducer));
    }
    
    // Folds all items with the reducer; emits the result on completion, or completes empty if there were none.
    static final class ReduceObserver<T> implements UpstreamSubscriber<T>, DisposableHandle
    {
        private T accumulator;
        private ResultObserver<? super T> downstream;
        private boolean done;
        private BiMapper<T, T, T> reducer;
        private FlowSubscription upstream;
        
        ReduceObserver(final ResultObserver<? super T> downstream, final BiMapper<T, T, T> reducer) {
            this.downstream = downstream;
            this.reducer = reducer;
        }
        
        @Override
        public final void dispose() {
            this.upstream.cancel();
            // Marks the observer done, so later items are dropped and a later error goes to the
            // global hook.
            this.done = true;
        }
        
        @Override
        public final boolean isDisposed() {
            return this.done;
        }
        
        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            final T accumulator = this.accumulator;
            // A null accumulator means no item arrived, because null reducer results are turned
            // into errors.
            if (accumulator != null) {
                this.downstream.onSuccess(accumulator);
                return;
            }
            this.downstream.onComplete();
        }
        
        @Override
        public final void onError(final Throwable t) {
            // Downstream already got a terminal event, so late errors go to the global hook
            // instead.
            if (this.done) {
                StreamHooks.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }
        
        @Override
        public final void onNext(final T accumulator) {
            if (!this.done) {
                final T accumulator2 = this.accumulator;
                // The first item becomes the accumulator without calling the reducer. For items 1,
                // 2, 3 with addition it holds 1, then 3, then 6, and 6 is emitted.
                if (accumulator2 == null) {
                    this.accumulator = accumulator;
                    return;
                }
                try {
                    this.accumulator = NullChecks.requireNonNull(this.reducer.apply(accumulator2, accumulator), "The reducer returned a null value");
                }
                catch (Throwable t) {
                    // Fatal errors are rethrown. Others cancel upstream and go through onError,
                    // which sets done so later items are ignored.
                    FatalErrors.throwIfFatal(t);
                    this.upstream.cancel();
                    this.onError(t);
                }
            }
        }
        
        @Override
        public final void onSubscribe(final FlowSubscription upstream) {
            // Rejects a second subscription.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
                // Requests everything, since only the single accumulated value is kept.
                upstream.request(Long.MAX_VALUE);
            }
        }
    }
}

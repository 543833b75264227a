/*
 * Reduces a Flowable to a Maybe by folding items pairwise with a BiFunction. The first item seeds
 * the accumulator, and each later item replaces it with reducer(accumulator, item). When the
 * source completes, the final value is delivered through onSuccess, or onComplete is called if no
 * item arrived. fuseToFlowable exposes the same reduction as a FlowableReduce for operators that
 * fuse onto a Flowable.
 */
package app;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscription;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.MaybeObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;
import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.Maybe;
import io.reactivex.internal.operators.flowable.FlowableReduce;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SingleReduce<T> extends Maybe<T> implements FuseToFlowable<T>
{
    private Flowable<T> source;
    private BiFunction<T, T, T> reducer;
    
    public SingleReduce(final Flowable<T> source, final BiFunction<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }
    
    @Override
    public final Flowable<T> fuseToFlowable() {
        final Flowable<T> flowableReduce = new FlowableReduce<>(this.source, this.reducer);
        final Function onFlowableAssembly = RxJavaPlugins.getOnFlowableAssembly();
        // The result goes through RxJavaPlugins.onAssembly only when an assembly hook is
        // installed; otherwise the operator is returned unchanged.
        return onFlowableAssembly != null ? RxJavaPlugins.onAssembly(flowableReduce) : flowableReduce;
    }
    
    @Override
    public final void subscribeActual(final MaybeObserver<? super T> observer) {
        // Each subscription gets its own ReduceObserver, so accumulator state is never shared
        // between subscribers.
        this.source.subscribe(new ReduceObserver<>(observer, this.reducer));
    }
    
    // Folds all items with the reducer; emits the result on completion, or completes empty if there were none.
    static final class ReduceObserver<T> implements FlowableSubscriber<T>, Disposable
    {
        /**
         * Null means no item has been seen yet; reducer results are checked for null, so it is
         * null only before the first item.
         */
        private T accumulator;
        private MaybeObserver<? super T> downstream;
        /**
         * Set by any terminal event or by dispose, after which later signals are ignored.
         */
        private boolean done;
        private BiFunction<T, T, T> reducer;
        private Subscription upstream;
        
        ReduceObserver(final MaybeObserver<? super T> downstream, final BiFunction<T, T, T> reducer) {
            this.downstream = downstream;
            this.reducer = reducer;
        }
        
        @Override
        public final void dispose() {
            // Cancels the upstream and marks the observer done, so that items arriving late are
            // dropped.
            this.upstream.cancel();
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
            // For example, folding items 1, 2 and 3 with addition gives an accumulator of 1, then
            // 3, then 6, so onSuccess(6) is called. With no items the accumulator is still null,
            // so onComplete is called instead.
            if (accumulator != null) {
                this.downstream.onSuccess(accumulator);
                return;
            }
            this.downstream.onComplete();
        }
        
        @Override
        public final void onError(final Throwable t) {
            if (this.done) {
                // After termination an error can no longer go downstream, so it is sent to the
                // global error handler.
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }
        
        @Override
        public final void onNext(final T accumulator) {
            if (!this.done) {
                final T accumulator2 = this.accumulator;
                // The first item is stored as is, without calling the reducer.
                if (accumulator2 == null) {
                    this.accumulator = accumulator;
                    return;
                }
                try {
                    this.accumulator = ObjectHelper.requireNonNull(this.reducer.apply(accumulator2, accumulator), "The reducer returned a null value");
                }
                catch (Throwable t) {
                    // Fatal errors are rethrown. Any other error cancels the upstream and
                    // terminates with that error, which sets done so that later items are ignored.
                    Exceptions.throwIfFatal(t);
                    this.upstream.cancel();
                    this.onError(t);
                }
            }
        }
        
        @Override
        public final void onSubscribe(final Subscription upstream) {
            // validate rejects a second subscription when one is already set.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
                // An unbounded request is made because only one result is produced, and items are
                // folded as soon as they arrive.
                upstream.request(Long.MAX_VALUE);
            }
        }
    }
}

/*
 * Answers whether any item of a Flowable passes a predicate, as a Single that emits true at the
 * first match and false if the source completes without one. Subscribing wraps the observer in
 * AnyPredicateSubscriber, which requests every item, tests each one, and cancels the source as
 * soon as the answer is known. The done flag and the CANCELLED sentinel held in upstream are the
 * state that onNext, onError, onComplete and dispose share. fuseToFlowable offers the same check
 * as a Flowable built on FlowableAny.
 */
package o;

import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.SingleObserver;
import org.reactivestreams.Subscription;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.Single;
import io.reactivex.internal.operators.flowable.FlowableAny;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class AnyPredicateFlowable<T> extends Single<Boolean> implements FuseToFlowable<Boolean> {
    private Flowable<T> source;
    private Predicate<? super T> predicate;

    static final class AnyPredicateSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        private Subscription upstream;
        private boolean done;
        private SingleObserver<? super Boolean> downstream;
        private Predicate<? super T> predicate;

        AnyPredicateSubscriber(SingleObserver<? super Boolean> observer, Predicate<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // A second subscription is refused by validate, so downstream's onSubscribe runs once
            // for this subscriber.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Requests without bound, since a false answer can need every item of the source.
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
                    // Fatal errors are rethrown; others cancel the source and go through onError,
                    // which sets done so any later item is ignored.
                    Exceptions.throwIfFatal(th);
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    onError(th);
                    return;
                }
                if (test) {
                    // done is set before cancelling so items or signals that still arrive produce
                    // no second result.
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(Boolean.TRUE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // An error after the answer was given can no longer reach downstream, so it goes to
            // the global RxJava error handler.
            if (this.done) {
                RxJavaPlugins.onError(th);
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
    public final Flowable<Boolean> fuseToFlowable() {
        Flowable flowableAny = new FlowableAny<>(this.source, this.predicate);
        Function hook = RxJavaPlugins.getOnFlowableAssembly();
        // The assembly hook is applied only when one is installed; otherwise the FlowableAny is
        // returned as built.
        return hook != null ? RxJavaPlugins.onAssembly(flowableAny) : flowableAny;
    }

    public AnyPredicateFlowable(Flowable<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super Boolean> observer) {
        this.source.subscribe(new AnyPredicateSubscriber(observer, this.predicate));
    }
}

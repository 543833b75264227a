/*
 * Turns a Callable into a Flowable that emits one value per subscription. Each subscriber first
 * receives a DeferredScalarSubscription, and only then is the callable run. A value is delivered
 * once there is demand, and a failure is reported as an error. A null result counts as a failure.
 */
package o;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import java.util.concurrent.Callable;
import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class FlowableFromCallable<T> extends Flowable<T> implements Callable<T> {
    /**
     * Runs again on every subscription and on every direct call, so its work is repeated, not
     * cached.
     */
    private Callable<? extends T> callable;

    public FlowableFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override // java.util.concurrent.Callable
    public final T call() throws Exception {
        return ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        DeferredScalarSubscription deferredScalarSubscription = new DeferredScalarSubscription(subscriber);
        // onSubscribe comes before the callable runs, so the subscriber can request or cancel
        // before a value exists.
        subscriber.onSubscribe(deferredScalarSubscription);
        Object value;
        try {
            value = ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
        } catch (Throwable th) {
            // Fatal errors such as VirtualMachineError are rethrown here instead of being
            // delivered.
            Exceptions.throwIfFatal(th);
            // State 4: the subscription was already cancelled.
            if (deferredScalarSubscription.get() == 4) {
                // Goes to RxJavaPlugins.onError, not to the subscriber.
                RxJavaPlugins.onError(th);
            } else {
                subscriber.onError(th);
            }
            return;
        }
        // Emits the value and onComplete if a request has arrived, otherwise holds it until one
        // does.
        deferredScalarSubscription.complete(value);
    }
}

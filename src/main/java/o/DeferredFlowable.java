/*
 * Creates a fresh publisher for each subscriber by calling the stored supplier when subscription
 * happens, not when the flowable is built. If the supplier throws or returns null, the subscriber
 * gets an error signal instead of a publisher.
 */
package o;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class DeferredFlowable<T> extends Flowable<T> {
    private Callable<? extends Publisher<? extends T>> callableSupplier;

    public DeferredFlowable(Callable<? extends Publisher<? extends T>> callable) {
        this.callableSupplier = callable;
    }

    // Asks the supplier for a new publisher on every subscription.
    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        Publisher publisher;
        try {
            // A null result makes requireNonNull throw, so the catch below turns it into an
            // onError with this message.
            publisher = ObjectHelper.requireNonNull(this.callableSupplier.call(), "The publisher supplied is null");
        } catch (Throwable th) {
            // Fatal errors such as VirtualMachineError are rethrown instead of being sent to the
            // subscriber.
            Exceptions.throwIfFatal(th);
            // Calls onSubscribe with an empty subscription before onError, because Reactive
            // Streams requires onSubscribe to come first.
            EmptySubscription.error(th, subscriber);
            return;
        }
        // This call is outside the try, so a failure while subscribing is not reported as a
        // supplier failure.
        publisher.subscribe(subscriber);
    }
}

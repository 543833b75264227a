package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class DeferredFlowable<T> extends FlowableSource<T> {
    private Callable<? extends PublisherSource<? extends T>> callableSupplier;

    public DeferredFlowable(Callable<? extends PublisherSource<? extends T>> callable) {
        this.callableSupplier = callable;
    }

    // Asks the supplier for a new publisher on every subscription.
    @Override
    public final void subscribeActual(DownstreamSubscriber<? super T> subscriber) {
        PublisherSource publisher;
        // Fatal errors are rethrown; any other failure from the supplier, including a null
        // publisher, reaches the subscriber as an error instead of being thrown.
        try {
            publisher = NullChecks.requireNonNull(this.callableSupplier.call(), "The publisher supplied is null");
        } catch (Throwable th) {
            ErrorHandling.throwIfFatal(th);
            EmptySubscription.error(th, subscriber);
            return;
        }
        publisher.subscribe(subscriber);
    }
}

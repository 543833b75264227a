/*
 * Adapts a stream source into a completable that ignores every item and relays only completion or
 * error. Subscribing wraps the observer in a subscriber that requests an unbounded number of
 * items. That subscriber also serves as the observer's disposable, and it tracks cancellation by
 * storing the CANCELLED marker. toPublisher wraps the source and passes it through the assembly
 * hook when one is set.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PublisherObservable<T> extends CompletableBase implements ObservableConvertible<T> {
    private StreamSource<T> publisher;

    public PublisherObservable(StreamSource<T> publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void subscribeActual(CompletionObserver observer) {
        publisher.subscribe(new PublisherSubscriber(observer));
    }

    static final class PublisherSubscriber<T> implements StreamSubscriber<T>, DisposableResource {
        private CompletionObserver observer;
        private StreamSubscription subscription;

        PublisherSubscriber(CompletionObserver observer) {
            this.observer = observer;
        }

        @Override
        public final void onNext(T value) {

        }

        @Override
        public final void onSubscribe(StreamSubscription s) {
            // Only the first subscription is accepted; the observer is told of it before items are
            // requested, so it can dispose early.
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                observer.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onError(Throwable errorCode) {
            subscription = SubscriptionHelper.CANCELLED;
            observer.onError(errorCode);
        }

        @Override
        public final void onComplete() {
            subscription = SubscriptionHelper.CANCELLED;
            observer.onComplete();
        }

        @Override
        public final void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Reads as disposed after dispose or after either terminal signal, since each of these
            // stores the CANCELLED marker.
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final StreamSource<T> toPublisher() {
        StreamSource<T> that = new StreamWrapper<>(publisher);
        ObservableContainer hook = RxHooks.ASSEMBLY_HOOK;
        return hook != null ? (StreamSource<T>) RxHooks.onAssembly(hook, that) : that;
    }

}

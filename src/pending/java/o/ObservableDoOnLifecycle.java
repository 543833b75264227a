package o;

import io.reactivex.Observable;

/**
 * Wraps each subscriber in LifecycleCallbacksObserver with the two callbacks. Items keep their
 * type T.
 */
public final class ObservableDoOnLifecycle<T> extends UpstreamObservable<T, T> {
    private final CallbackAction onDispose;
    private final ValueConsumer<? super DisposableHandle> onSubscribe;

    public ObservableDoOnLifecycle(Observable<T> observable, ValueConsumer<? super DisposableHandle> onSubscribe, CallbackAction onDispose) {
        super(observable);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super T> observer) {
        this.source.subscribe(new LifecycleCallbacksObserver(observer, this.onSubscribe, this.onDispose));
    }
}

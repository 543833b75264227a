/*
 * Adds side effects to the subscription lifecycle. The onSubscribe consumer receives the upstream
 * Disposable when a subscription starts, and the onDispose action runs when downstream disposes
 * it. Both callbacks are stored once per operator and shared by every subscription.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;

/**
 * Wraps each subscriber in DisposableLambdaObserver with the two callbacks. Items keep their
 * type T.
 */
public final class ObservableDoOnLifecycle<T> extends UpstreamObservable<T, T> {
    private final Action onDispose;
    private final Consumer<? super Disposable> onSubscribe;

    public ObservableDoOnLifecycle(Observable<T> observable, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        super(observable);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new DisposableLambdaObserver(observer, this.onSubscribe, this.onDispose));
    }
}

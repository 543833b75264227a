package o;

import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Completes every observer at once without emitting items. One shared instance serves all
 * subscribers.
 */
public final class EmptyObservable extends Observable<Object> implements ScalarCallable<Object> {
    /** A singleton instance of this Observable. */
    public static final Observable<Object> INSTANCE = new EmptyObservable();

    private EmptyObservable() {
    }

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        // an empty source has no scalar value
        return null;
    }
}

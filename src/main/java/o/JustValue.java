/*
 * Observable that emits one fixed value and completes, and also hands that value out synchronously
 * through call() for scalar shortcuts.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.Observer;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class JustValue<T> extends Observable<T> implements ScalarCallable<T> {
    private final T value;

    public JustValue(T t) {
        this.value = t;
    }

    public final void subscribeActual(Observer<? super T> observer) {
        ObservableScalarXMap.ScalarDisposable scalarDisposable = new ObservableScalarXMap.ScalarDisposable<>(observer, this.value);
        observer.onSubscribe(scalarDisposable);
        // Emitting only after onSubscribe lets the observer dispose first, and then the value is
        // not delivered.
        scalarDisposable.run();
    }

    public final T call() {
        return this.value;
    }
}

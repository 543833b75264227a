/*
 * Observable that completes each subscriber at once without emitting. As a ScalarCallable, its
 * null call result tells fusing RxJava operators the source is empty.
 */
package o;

import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyStream extends Observable<Object> implements ScalarCallable<Object> {

    public static final EmptyStream INSTANCE = new EmptyStream();

    @Override
    public final Object call() {
        return null;
    }

    @Override
    public final void subscribeActual(Observer<? super Object> aSourceInfo) {
        EmptyDisposable.complete(aSourceInfo);
    }
}

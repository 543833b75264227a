/*
 * A completable that fails each subscriber with the same stored error; EmptyDisposable.error gives
 * the observer an empty disposable and then calls onError.
 */
package o;

import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class ErrorCompletable extends Completable {
    private Throwable error;

    public ErrorCompletable(Throwable error) {
        this.error = error;
    }

    @Override
    public final void subscribeActual(CompletableObserver s) {
        EmptyDisposable.error(error, s);
    }
}

package o;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class ErrorCompletable extends CompletableBase {
    private Throwable error;

    public ErrorCompletable(Throwable error) {
        this.error = error;
    }

    @Override
    public final void subscribeActual(CompletionObserver s) {
        // Each subscriber gets onSubscribe with an empty disposable and then the stored error at
        // once.
        EmptyDisposable.error(error, s);
    }
}

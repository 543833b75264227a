/*
 * Wraps a downstream Observer so that a caller-supplied callback runs when the subscription starts
 * and an Action runs when it is disposed. The upstream field doubles as the terminal flag: once it
 * is set to DISPOSED, completion is dropped, later errors go to RxJavaPlugins, and dispose does
 * nothing.
 */
package o;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class HookedDisposableObserver<T> implements Observer<T>, Disposable {
    private Disposable upstream;
    private Observer<? super T> downstream;
    private Consumer<? super Disposable> onSubscribeCallback;
    private Action onDisposeAction;

    public HookedDisposableObserver(Observer<? super T> downstream, Consumer<? super Disposable> onSubscribeCallback, Action onDisposeAction) {
        this.downstream = downstream;
        this.onSubscribeCallback = onSubscribeCallback;
        this.onDisposeAction = onDisposeAction;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // If the callback throws, the incoming subscription is disposed and downstream receives an
        // error signal through EmptyDisposable instead of this wrapper.
        try {
            this.onSubscribeCallback.accept(disposable);
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            disposable.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            EmptyDisposable.error(th, this.downstream);
            return;
        }
        // validate rejects a second subscription, so downstream sees onSubscribe only once.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(T t) {
        this.downstream.onNext(t);
    }

    @Override
    public final void onError(Throwable th) {
        if (this.upstream != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(th);
            return;
        }
        RxJavaPlugins.onError(th);
    }

    @Override
    public final void onComplete() {
        if (this.upstream != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }
    }

    @Override
    public final void dispose() {
        // The old upstream is read before it is replaced by DISPOSED, so it can still be disposed
        // after the action runs.
        Disposable disposable = this.upstream;
        if (disposable != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            try {
                // A throwing dispose action is reported to RxJavaPlugins rather than thrown, so
                // the upstream is still disposed.
                this.onDisposeAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
            disposable.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.isDisposed();
    }
}

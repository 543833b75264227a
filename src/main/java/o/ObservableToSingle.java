/*
 * Maybe that subscribes to an ObservableSource and reduces it to its last item. Each subscriber
 * gets its own ToSingleObserver, which sits between the source and the downstream and serves as
 * the downstream's Disposable. On termination it turns completion into success or empty
 * completion, and it passes errors straight through.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableToSingle<T> extends Maybe<T> {
    private ObservableSource<T> source;

    public ObservableToSingle(ObservableSource<T> source) {
        this.source = source;
    }

    public final void subscribeActual(MaybeObserver<? super T> downstream) {
        this.source.subscribe(new ToSingleObserver<>(downstream));
    }

    // Keeps the most recent value and emits it as the success value once the source completes.
    static final class ToSingleObserver<T> implements Disposable, Observer<T> {
        private MaybeObserver<? super T> downstream;
        private T value;
        private Disposable upstream;

        ToSingleObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second upstream once one is set, so the downstream is told of the
            // subscription only once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        public final void onNext(T t) {
            this.value = t;
        }

        public final void onError(Throwable th) {
            this.upstream = DisposableHelper.DISPOSED;
            // Clearing the held item means an error never produces a success.
            this.value = null;
            this.downstream.onError(th);
        }

        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            T obj = this.value;
            // A source that completed without items leaves value null, giving plain completion;
            // items 1 then 2 then complete give onSuccess(2).
            if (obj != null) {
                this.value = null;
                this.downstream.onSuccess(obj);
                return;
            }
            this.downstream.onComplete();
        }

        public final void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        public final boolean isDisposed() {
            return this.upstream == DisposableHelper.DISPOSED;
        }
    }
}

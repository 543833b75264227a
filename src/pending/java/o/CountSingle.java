package o;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Emits the number of source items as one Long when the source completes. An empty source gives 0,
 * and an error is passed on without a count.
 */
public final class CountSingle<T> extends BaseSingle<Long> implements ObservableConvertible<Long> {
    private StreamSource<T> source;

    static final class CountObserver implements StreamObserver<Object>, DisposableHandle {
        private long count;
        private DisposableHandle upstream;
        private SuccessObserver<? super Long> downstream;

        CountObserver(SuccessObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(DisposableHandle disposable) {
            // A second onSubscribe is rejected here. Only the first upstream is kept and announced
            // downstream.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            // Replaces the handle so isDisposed reports true from now on.
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(Object obj) {
            this.count++;
        }

        @Override
        public final void onError(Throwable th) {
            // The upstream has terminated, so it is marked disposed before the error is forwarded.
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(Long.valueOf(this.count));
        }
    }

    public CountSingle(StreamSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(SuccessObserver<? super Long> observer) {
        this.source.subscribe(new CountObserver(observer));
    }

    @Override
    public final Observable<Long> toObservable() {
        // This observable counts the same source, but emits the count as an item and then
        // completes.
        Observable countObservable = new CountObservable(this.source);
        // An installed assembly hook may wrap the new observable.
        AssemblyHook hook = ReactivePlugins.onObservableAssembly;
        return hook != null ? (Observable) ReactivePlugins.applyHook(hook, countObservable) : countObservable;
    }
}

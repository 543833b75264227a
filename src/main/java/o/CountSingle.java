/*
 * Counts a source's items and delivers the total as the Single's success value when the source
 * completes, or forwards the source's error. Each subscription gets its own CountObserver.
 * fuseToObservable lets a Single-to-Observable conversion build a CountObservable over the same
 * source instead of wrapping this Single, so the Observable form emits the count and then
 * completes.
 */
package o;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CountSingle<T> extends Single<Long> implements FuseToObservable<Long> {
    private ObservableSource<T> source;

    static final class CountObserver implements Observer<Object>, Disposable {
        private long count;
        private Disposable upstream;
        private SingleObserver<? super Long> downstream;

        CountObserver(SingleObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            // Swapping in DISPOSED after disposing makes isDisposed report true from then on and
            // drops the reference to the upstream.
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
            // The same swap is made on each terminal event, so isDisposed is true once the Single
            // has delivered its result.
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            // An empty source gives onSuccess(0); a source of five items gives onSuccess(5).
            this.downstream.onSuccess(Long.valueOf(this.count));
        }
    }

    public CountSingle(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super Long> observer) {
        this.source.subscribe(new CountObserver(observer));
    }

    @Override
    public final Observable<Long> fuseToObservable() {
        Observable countObservable = new CountObservable(this.source);
        // An installed assembly hook may wrap the new observable.
        Function hook = RxJavaPlugins.getOnObservableAssembly();
        return hook != null ? RxJavaPlugins.onAssembly(countObservable) : countObservable;
    }
}

/*
 * Counts the items an ObservableSource emits and, once the source completes, emits that count as
 * one Long followed by completion. subscribeActual wraps each downstream observer in a fresh
 * CountObserver, so each subscription keeps its own tally. The observer hands itself downstream as
 * the Disposable, and disposing or querying it goes straight to the upstream.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.AbstractObservableWithUpstream;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CountObservable<T> extends AbstractObservableWithUpstream<T, Long> {

    static final class CountObserver implements Observer<Object>, Disposable {
        /**
         * Running tally for this one subscription; the items themselves are discarded.
         */
        private long count;
        private Disposable upstream;
        private Observer<? super Long> downstream;

        CountObserver(Observer<? super Long> observer) {
            this.downstream = observer;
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
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(Object obj) {
            // Only the tally changes here; nothing is sent downstream until completion, so an
            // empty source yields 0.
            this.count++;
        }

        @Override
        public final void onError(Throwable th) {
            // An error passes straight through and no count is emitted.
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.downstream.onNext(Long.valueOf(this.count));
            this.downstream.onComplete();
        }
    }

    public CountObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(Observer<? super Long> observer) {
        this.source.subscribe(new CountObserver(observer));
    }
}

/*
 * Relays an upstream Observable so that the downstream observer gets a HideObserver as its
 * Disposable instead of the upstream's own. Each subscription creates one HideObserver, which
 * passes itself downstream in onSubscribe and forwards every item unchanged. On dispose, error or
 * completion the relay first swaps both of its links for empty placeholders, cutting its ties to
 * upstream and downstream, and only then makes the final call.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EmptyComponent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableHide<T> extends UpstreamObservable<T, T> {
    static final class HideObserver<T> implements Observer<T>, Disposable {
        private Observer<? super T> downstream;
        private Disposable upstream;

        @Override
        public final void dispose() {
            // The real upstream is read before the fields are swapped, so it is still the one
            // disposed once the links are cleared.
            Disposable upstream = this.upstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asObserver();
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        HideObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(Disposable upstream) {
            // validate refuses a second onSubscribe while an upstream is already set, leaving the
            // first upstream in place.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable th) {
            // Downstream is captured first so the terminal event still reaches it after the field
            // has moved to the empty observer.
            Observer<? super T> valueObserver = this.downstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asObserver();
            valueObserver.onError(th);
        }

        @Override
        public final void onComplete() {
            Observer<? super T> valueObserver = this.downstream;
            this.upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.asObserver();
            valueObserver.onComplete();
        }
    }

    public ObservableHide(Observable<T> upstreamSource) {
        super(upstreamSource);
    }

    @Override
    public final void subscribeActual(Observer<? super T> valueObserver) {
        this.source.subscribe(new HideObserver<>(valueObserver));
    }
}

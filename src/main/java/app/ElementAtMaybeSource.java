/*
 * Wraps an ObservableSource as a Maybe that yields only the element at a zero-based index. Each
 * subscription gives the source a fresh ElementAtObserver. That observer counts elements, then
 * disposes upstream and signals success on reaching the index, or completes empty if the source
 * ends first. fuseToObservable builds the same selection as an Observable operator.
 */
package app;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableElementAt;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ElementAtMaybeSource<T> extends Maybe<T> implements FuseToObservable<T> {
    private long index;
    private ObservableSource<T> source;

    /**
     * Emits the element at the requested index and disposes the upstream;
     * completes empty if the source ends before reaching that index.
     */
    static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        private MaybeObserver<? super T> downstream;
        private boolean done;
        private Disposable upstream;
        /**
         * Number of elements seen so far; it is compared with index before being incremented, so
         * index 0 matches the very first element.
         */
        private long count;
        private long index;

        ElementAtObserver(MaybeObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (done) {
                // After a success or completion the downstream is already finished, so a late
                // error goes to the global RxJava error handler instead.
                RxJavaPlugins.onError(th);
                return;
            }
            done = true;
            downstream.onError(th);
        }

        @Override
        public final void onNext(T t) {
            if (!done) {
                long current = count;
                // Example: with index 2, the elements seen at counts 0 and 1 are skipped and the
                // third element is emitted.
                if (current == index) {
                    done = true;
                    upstream.dispose();
                    downstream.onSuccess(t);
                    return;
                }
                count = current + 1;
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription while upstream is already set, so only the
            // first is forwarded, with this observer as the downstream's Disposable.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }
    }

    public ElementAtMaybeSource(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final Observable<T> fuseToObservable() {
        // A null default with errorOnFewer false means a source with too few elements completes
        // empty rather than failing.
        Observable observable = new ObservableElementAt<>(this.source, this.index, null, false);
        Function hook = RxJavaPlugins.getOnObservableAssembly();
        return hook != null ? RxJavaPlugins.onAssembly(observable) : observable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver<>(observer, this.index));
    }
}

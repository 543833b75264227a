/*
 * Emits only the upstream element at a zero-based index, then completes and disposes the upstream.
 * If the source ends first, it emits the default value. With no default it signals
 * NoSuchElementException when errorOnEmpty is set, and otherwise just completes. Each downstream
 * observer is wrapped in an ElementAtObserver, which counts items and keeps a done flag so nothing
 * is signalled after the terminal event.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.AbstractObservableWithUpstream;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.NoSuchElementException;

public final class ElementAtObservable<T> extends AbstractObservableWithUpstream<T, T> {
    
    private long index;
    
    private T defaultValue;
    
    private boolean errorOnEmpty;

    /**
     * The argument named size is the upstream source passed to the base class.
     */
    public ElementAtObservable(ObservableSource<T> size, long index, T defaultValue, boolean errorOnEmpty) {
        super(size);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorOnEmpty = errorOnEmpty;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        source.subscribe(new ElementAtObserver<T>(downstream, index, defaultValue, errorOnEmpty));
    }

    static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        /** Wrapped downstream observer. */
        private Observer<? super T> downstream;
        /**
         * Number of items skipped so far; it is compared with index before it is incremented.
         */
        private long count;
        
        private Disposable upstream;
        
        private long index;
        
        private T defaultValue;
        
        private boolean errorOnEmpty;
        
        /**
         * Set once a terminal event has gone downstream; later upstream signals are dropped, or
         * sent to RxJavaPlugins if they are errors.
         */
        private boolean done;

        ElementAtObserver(Observer<? super T> downstream, long index, T defaultValue, boolean errorOnEmpty) {
            this.downstream = downstream;
            this.index = index;
            this.defaultValue = defaultValue;
            this.errorOnEmpty = errorOnEmpty;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onNext(T value) {
            if (this.done) {
                return;
            }
            long c = this.count;
            // With index 2 and items a, b, c the counts seen are 0, 1 and 2, so c is emitted. A
            // negative index never matches, so the result comes from onComplete.
            if (c == this.index) {
                this.done = true;
                // The upstream is disposed before signalling so it stops producing while the
                // downstream handles the result.
                this.upstream.dispose();
                this.downstream.onNext(value);
                this.downstream.onComplete();
                return;
            }
            this.count = c + 1;
        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                // A late error can't go downstream after the terminal event, so it goes to the
                // global error handler.
                RxJavaPlugins.onError(e);
                return;
            }
            this.done = true;
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T v = this.defaultValue;
                // A null default with errorOnEmpty false just completes with no item.
                if (v == null && this.errorOnEmpty) {
                    this.downstream.onError(new NoSuchElementException());
                    return;
                }
                if (v != null) {
                    this.downstream.onNext(v);
                }
                this.downstream.onComplete();
            }
        }
    }
}

/*
 * Re-emits every signal of a source after a fixed delay, running them on one Scheduler worker per
 * subscription. DelayObserver turns each onNext, onError and onComplete into a Runnable scheduled
 * on that worker. onNext and onComplete use the delay, while onError uses it only when delayError
 * is set and zero otherwise. The terminal Runnables dispose the worker after signaling, and
 * dispose releases both the upstream and the worker.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.SerializedObserver;

public final class ObservableDelay<T> extends UpstreamObservable<T, T> {
    private long delay;
    private boolean delayError;
    private TimeUnit unit;
    private Scheduler scheduler;

    static final class DelayObserver<T> implements Observer<T>, Disposable {
        private long delay;
        final Observer<? super T> downstream;
        private boolean delayError;
        private Disposable upstream;
        private TimeUnit unit;
        /**
         * Created in subscribeActual; this one instance runs every scheduled signal, and
         * isDisposed reports on it.
         */
        final Scheduler.Worker worker;

        final class OnComplete implements Runnable {
            private DelayObserver<T> parent;

            private OnComplete() {
                this.parent = DelayObserver.this;
            }

            @Override
            public final void run() {
                try {
                    this.parent.downstream.onComplete();
                } finally {
                    // Done in finally so the worker is released even if downstream throws;
                    // disposing it cancels any tasks still queued on it.
                    this.parent.worker.dispose();
                }
            }
        }

        final class OnError implements Runnable {
            private DelayObserver<T> parent;
            private final Throwable throwable;

            OnError(Throwable th) {
                this.parent = DelayObserver.this;
                this.throwable = th;
            }

            @Override
            public final void run() {
                try {
                    this.parent.downstream.onError(this.throwable);
                } finally {
                    this.parent.worker.dispose();
                }
            }
        }

        final class OnNext implements Runnable {
            private DelayObserver<T> parent;
            private final T value;

            OnNext(T t) {
                this.parent = DelayObserver.this;
                this.value = t;
            }

            @Override
            public final void run() {
                // The worker is not disposed here; only the terminal signals end it.
                this.parent.downstream.onNext(this.value);
            }
        }

        DelayObserver(Observer<? super T> observer, long j, TimeUnit timeUnit, Scheduler.Worker worker, boolean z) {
            this.downstream = observer;
            this.delay = j;
            this.unit = timeUnit;
            this.worker = worker;
            this.delayError = z;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.worker.schedule(new OnNext(t), this.delay, this.unit);
        }

        @Override
        public final void onError(Throwable th) {
            // Example with a 1 s delay: items at 0 s and 0.5 s arrive at 1 s and 1.5 s. An error
            // at 0.6 s arrives at 1.6 s with delayError, otherwise at about 0.6 s, and the worker
            // disposal that follows then cancels both pending items.
            this.worker.schedule(new OnError(th), this.delayError ? this.delay : 0, this.unit);
        }

        @Override
        public final void onComplete() {
            this.worker.schedule(new OnComplete(), this.delay, this.unit);
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            this.worker.dispose();
        }

        @Override
        public final boolean isDisposed() {
            // Reports on the worker, which also becomes disposed once a terminal signal has run.
            return this.worker.isDisposed();
        }
    }

    public ObservableDelay(Observable<T> source, long j, TimeUnit timeUnit, Scheduler scheduler, boolean z) {
        super(source);
        this.delay = j;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.delayError = z;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        // Errors without delayError are scheduled with no delay ahead of pending items, so
        // downstream calls go through SerializedObserver.
        if (!this.delayError) {
            observer = new SerializedObserver(observer);
        }
        this.source.subscribe(new DelayObserver(observer, this.delay, this.unit, this.scheduler.createWorker(), this.delayError));
    }
}

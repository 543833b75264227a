/*
 * Re-emits each upstream event after a fixed delay on a Scheduler worker. subscribeActual creates
 * a worker for each subscriber and passes a DelayObserver upstream. That observer schedules onNext
 * and onComplete with the delay, and schedules onError with the delay only when delayError is set,
 * otherwise with none. The terminal runnables dispose the worker after delivering. Disposing the
 * DelayObserver disposes both the upstream and the worker.
 */
package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;

public final class DelayOperator<T>
extends AbstractObservableWithUpstream<T, T> {
    private long delay;
    private boolean delayError;
    private Scheduler scheduler;
    private TimeUnit unit;

    public DelayOperator(ObservableSource<T> observableSource, long delay, TimeUnit timeUnit, Scheduler scheduler, boolean delayError) {
        super(observableSource);
        this.delay = delay;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public final void subscribeActual(Observer<? super T> downstream) {
        // With delayError set, the downstream is passed through without a SerializedObserver.
        if (this.delayError) {
            Observer observer = downstream;
            Scheduler.Worker worker = this.scheduler.createWorker();
            this.source.subscribe(new DelayObserver<T>(observer, this.delay, this.unit, worker, this.delayError));
            return;
        }
        // Without delayed errors, events from the worker are serialized
        downstream = new SerializedObserver<T>(downstream);
        // Each subscription gets its own worker.
        Scheduler.Worker worker = this.scheduler.createWorker();
        this.source.subscribe(new DelayObserver<T>(downstream, this.delay, this.unit, worker, this.delayError));
    }

    static final class DelayObserver<T>
    implements SourceObserver<T>,
    Disposable {
        final Observer<? super T> downstream;
        private long delay;
        private boolean delayError;
        private TimeUnit unit;
        private Disposable upstream;
        final Scheduler.Worker worker;

        DelayObserver(Observer<? super T> observer, long delay, TimeUnit timeUnit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = observer;
            this.delay = delay;
            this.unit = timeUnit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate accepts the disposable only when no upstream is set yet, so a second
            // onSubscribe is not forwarded.
            if (SubscriptionHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.worker.schedule(new OnNextRunnable(t), this.delay, this.unit);
        }

        @Override
        public final void onError(Throwable throwable) {
            // Example: with a 500 ms delay and delayError false, an error is scheduled at 0 ms and
            // can reach downstream before items that are still waiting out their 500 ms.
            long l = this.delayError ? this.delay : 0;
            this.worker.schedule(new OnErrorRunnable(throwable), l, this.unit);
        }

        @Override
        public final void onComplete() {
            // Completion waits the same delay as items.
            this.worker.schedule(new OnCompleteRunnable(), this.delay, this.unit);
        }

        @Override
        public final void request(long l) {
            this.upstream.request(l);
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            this.worker.dispose();
        }

        final class OnCompleteRunnable
        implements Runnable {
            private DelayObserver parent = DelayObserver.this;

            OnCompleteRunnable() {
            }

            @Override
            public final void run() {
                try {
                    this.parent.downstream.onComplete();
                } finally {
                    // The finally block disposes the worker even if downstream throws, which also
                    // drops any tasks still queued on it.
                    this.parent.worker.dispose();
                }
            }
        }

        final class OnErrorRunnable
        implements Runnable {
            private DelayObserver parent = DelayObserver.this;
            private final Throwable error;

            OnErrorRunnable(Throwable throwable) {
                this.error = throwable;
            }

            @Override
            public final void run() {
                try {
                    this.parent.downstream.onError(this.error);
                } finally {
                    this.parent.worker.dispose();
                }
            }
        }

        final class OnNextRunnable
        implements Runnable {
            private DelayObserver parent = DelayObserver.this;
            private final T item;

            OnNextRunnable(T t) {
                this.item = t;
            }

            @Override
            public final void run() {
                // The worker is not disposed here because more items may follow.
                this.parent.downstream.onNext(this.item);
            }
        }
    }
}

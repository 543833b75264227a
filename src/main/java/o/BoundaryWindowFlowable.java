/*
 * Implements a windowing operator: values from a boundary publisher open new UnicastProcessor
 * windows, each opening value is passed to a selector whose publisher closes that window on its
 * first item or on completion, and every source item goes to all open windows. Source items,
 * openings and closings can arrive on different threads, so they pass through one MPSC queue and a
 * wip counter, and only one thread at a time runs drain and touches the window list. Windows are
 * emitted only against downstream requests, while the source itself is requested unbounded.
 * windowCount ties shutdown together: the main sequence holds one count and each open window one
 * more, and reaching zero stops the closers or the source.
 */
package o;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import org.reactivestreams.Subscription;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.subscribers.SerializedSubscriber;
import org.reactivestreams.Subscriber;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import app.QueueDrainingSubscriber;
import app.UpstreamFlowSource;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.processors.UnicastProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Splits the source into windows that are opened by a boundary publisher and
 * closed by a publisher selected for each opening value.
 */
public final class BoundaryWindowFlowable<T, B, V> extends UpstreamFlowSource<T, Flowable<T>> {
    private Publisher<B> boundary;
    private Function<? super B, ? extends Publisher<V>> closer;
    /**
     * Capacity hint passed to UnicastProcessor.create for every window.
     */
    private int size;

    public BoundaryWindowFlowable(final Flowable<T> source, final Publisher<B> boundary, final Function<? super B, ? extends Publisher<V>> closer, final int size) {
        super(source);
        this.boundary = boundary;
        this.closer = closer;
        this.size = size;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super Flowable<T>> subscriber) {
        // SerializedSubscriber is needed because signals reach downstream both from drain and from
        // innerError, which runs on boundary or closing-publisher threads.
        source.subscribe(new WindowMainSubscriber(new SerializedSubscriber<Flowable<T>>(subscriber), this.boundary, this.closer, this.size));
    }

    /**
     * Turns each boundary value into an opening request for drain; boundary completion completes
     * the whole operator and a boundary error goes to innerError.
     */
    static final class BoundarySubscriber<T, B> extends DisposableSubscriber<B> {
        private WindowMainSubscriber<T, B, ?> main;

        BoundarySubscriber(final WindowMainSubscriber<T, B, ?> main) {
            this.main = main;
        }

        @Override
        public final void onComplete() {
            this.main.onComplete();
        }

        @Override
        public final void onError(final Throwable t) {
            this.main.innerError(t);
        }

        @Override
        public final void onNext(final B b) {
            final WindowMainSubscriber<T, B, ?> main = this.main;
            // A WindowItem with a null processor marks an opening, and drain reads the boundary
            // value from it later.
            main.queue.offer(new WindowItem<T, Object>(null, b));
            boolean b2 = false;
            // Only the caller that moves wip from 0 enters drain; every other caller leaves its
            // entry queued for the loop already running.
            if (main.wip.getAndIncrement() == 0) {
                b2 = true;
            }
            if (b2) {
                main.drain();
            }
        }
    }

    /**
     * Watches the closing publisher of one window; done makes sure the close is enqueued at most
     * once and sends any later error to RxJavaPlugins.
     */
    static final class WindowEndSubscriber<T, V> extends DisposableSubscriber<V> {
        private boolean done;
        private WindowMainSubscriber<T, ?, V> main;
        private UnicastProcessor<T> window;

        WindowEndSubscriber(final WindowMainSubscriber<T, ?, V> main, final UnicastProcessor<T> window) {
            this.main = main;
            this.window = window;
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            final WindowMainSubscriber<T, ?, V> main = this.main;
            // CompositeDisposable.delete removes this finished subscriber without disposing it.
            main.boundaries.delete(this);
            // A WindowItem that carries the window and a null value marks a close request.
            main.queue.offer(new WindowItem<T, Object>(this.window, null));
            boolean b = false;
            if (main.wip.getAndIncrement() == 0) {
                b = true;
            }
            if (b) {
                main.drain();
            }
        }

        @Override
        public final void onError(final Throwable t) {
            if (this.done) {
                RxJavaPlugins.onError(t);
            } else {
                this.done = true;
                this.main.innerError(t);
            }
        }

        @Override
        public final void onNext(final V v) {
            // The first item closes the window: the closing publisher is cancelled and the close
            // path runs, after which done makes any later completion a no-op.
            this.cancel();
            this.onComplete();
        }
    }

    /**
     * Queue entry that is either an opening (processor null, value holds the boundary item) or a
     * closing (processor set); plain source items are queued as NotificationLite values instead.
     */
    static final class WindowItem<T, B> {
        final UnicastProcessor<T> processor;
        final B value;

        WindowItem(final UnicastProcessor<T> processor, final B value) {
            this.processor = processor;
            this.value = value;
        }
    }

    /**
     * Subscribes to the source, owns the open windows and is itself the Subscription handed
     * downstream, so downstream requests count windows, not items.
     */
    static final class WindowMainSubscriber<T, B, V> extends QueueDrainingSubscriber<T, Object, Flowable<T>> implements Subscription {
        private Subscription upstream;
        /**
         * Holds the closing subscribers of open windows so they can be disposed together.
         */
        final CompositeDisposable boundaries;
        private AtomicReference<Disposable> boundarySubscription;
        private Publisher<B> boundary;
        private int bufferSize;
        private AtomicBoolean cancelled;
        private Function<? super B, ? extends Publisher<V>> closingSelector;
        /**
         * Reference count that starts at 1 for the main sequence; each subscribed closing
         * publisher adds one, and each closed window, cancel and terminal event subtracts one.
         */
        private AtomicLong windowCount;
        /**
         * Used only by the onNext fast path or by drain, both of which hold wip at the time.
         */
        private List<UnicastProcessor<T>> windows;

        WindowMainSubscriber(final Subscriber<? super Flowable<T>> subscriber, final Publisher<B> boundary, final Function<? super B, ? extends Publisher<V>> closingSelector, final int bufferSize) {
            super(subscriber, new MpscLinkedQueue<Object>());
            this.boundarySubscription = new AtomicReference<Disposable>();
            this.windowCount = new AtomicLong();
            this.cancelled = new AtomicBoolean();
            this.boundary = boundary;
            this.closingSelector = closingSelector;
            this.bufferSize = bufferSize;
            this.boundaries = new CompositeDisposable();
            this.windows = new ArrayList<UnicastProcessor<T>>();
            // lazySet is enough here because the object is still being built and no other thread
            // can see it yet.
            this.windowCount.lazySet(1L);
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            boolean b = false;
            // Drains only if no drain is running; a loop that is already running sees done and
            // completes the windows itself.
            if (this.wip.getAndIncrement() == 0) {
                b = true;
            }
            if (b) {
                this.drain();
            }
            // Releases the main sequence's count; if no window is still open, the closing
            // subscribers are disposed.
            if (this.windowCount.decrementAndGet() == 0L) {
                this.boundaries.dispose();
            }
            this.downstream.onComplete();
        }

        @Override
        public final void onError(final Throwable t) {
            if (this.done) {
                RxJavaPlugins.onError(t);
            } else {
                // The error is stored before done is set, so that when drain sees done with an
                // empty queue it passes this error to every open window.
                this.error = t;
                this.done = true;
                boolean b = false;
                if (this.wip.getAndIncrement() == 0) {
                    b = true;
                }
                if (b) {
                    this.drain();
                }
                if (this.windowCount.decrementAndGet() == 0L) {
                    this.boundaries.dispose();
                }
                this.downstream.onError(t);
            }
        }

        @Override
        public final void onNext(final T t) {
            if (this.done) {
                return;
            }
            boolean b = false;
            // Fast path: when no drain is active, take wip from 0 to 1 and push the item straight
            // into each open window without queueing it.
            if (this.wip.get() == 0 && this.wip.compareAndSet(0, 1)) {
                b = true;
            }
            if (b) {
                final Iterator<UnicastProcessor<T>> iterator = this.windows.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onNext(t);
                }
                // If other entries were queued while the fast path held wip, fall through and
                // drain them.
                if (this.wip.addAndGet(-1) == 0) {
                    return;
                }
            } else {
                // Slow path: the item is wrapped by NotificationLite so drain can tell it apart
                // from WindowItem entries.
                this.queue.offer(NotificationLite.next(t));
                if (this.wip.getAndIncrement() != 0) {
                    return;
                }
            }
            this.drain();
        }

        @Override
        public final void onSubscribe(final Subscription upstream) {
            // validate rejects a second subscription, so the setup below runs only once.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                // Downstream gets this object before the boundary is subscribed, so a cancel it
                // issues right away skips the boundary subscription.
                this.downstream.onSubscribe(this);
                if (this.cancelled.get()) {
                    return;
                }
                final BoundarySubscriber<T, B> boundarySubscriber = new BoundarySubscriber<T, B>(this);
                // If cancel has already disposed the reference, compareAndSet fails and neither
                // the request nor the boundary subscription happens.
                if (this.boundarySubscription.compareAndSet(null, boundarySubscriber)) {
                    // The source is requested unbounded; backpressure applies only to emitting
                    // windows, through requestCount.
                    upstream.request(Long.MAX_VALUE);
                    this.boundary.subscribe(boundarySubscriber);
                }
            }
        }

        @Override
        public final boolean accept(final Subscriber<? super Flowable<T>> subscriber, final Object o) {
            // Always returns false and emits nothing; drain sends windows to downstream itself.
            return false;
        }

        @Override
        public final void request(final long n) {
            if (SubscriptionHelper.validate(n)) {
                // Downstream demand counts windows, and BackpressureHelper.add caps the total at
                // Long.MAX_VALUE.
                BackpressureHelper.add(this.requestCount, n);
            }
        }

        /**
         * Handles a boundary or closing-publisher error outside drain: it cancels the source,
         * disposes every closer and the boundary, then signals downstream directly.
         */
        final void innerError(final Throwable t) {
            this.upstream.cancel();
            this.boundaries.dispose();
            DisposableHelper.dispose(this.boundarySubscription);
            this.downstream.onError(t);
        }

        // Drains queued values, window openings and window closings in order.
        final void drain() {
            final SimplePlainQueue<Object> queue = this.queue;
            final Subscriber<? super Flowable<T>> downstream = this.downstream;
            final List<UnicastProcessor<T>> list = windows;

            // missed is the number of wip increments this loop still has to consume. Example: wip
            // is 3 when the queue empties and missed is 1, so addAndGet(-1) gives 2 and the loop
            // goes on with missed 2.
            int missed = 1;
            for (;;) {
                // done is read before polling, so an empty poll after seeing done means no more
                // entries can follow.
                final boolean d = done;
                final Object poll = queue.poll();
                final boolean empty = poll == null;

                // On termination every closer and the boundary are disposed, then the stored error
                // or completion reaches every open window and the list is emptied.
                if (d &&  empty) {
                    boundaries.dispose();
                    DisposableHelper.dispose(boundarySubscription);

                    final Throwable err = error;
                    if (err != null) {
                        for (UnicastProcessor<T> up : list) {
                            up.onError(err);
                        }
                    } else {
                        for (UnicastProcessor<T> up : list) {
                            up.onComplete();
                        }
                    }
                    list.clear();

                    return;
                }

                if (empty) {
                    missed = wip.addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else
                if (poll instanceof WindowItem) {
                    final WindowItem<T, B> wi = (WindowItem<T, B>)poll;

                    if (wi.processor != null) {
                        // remove returns false for a window that is already closed, so a repeated
                        // close does nothing.
                        if (list.remove(wi.processor)) {
                            wi.processor.onComplete();

                            // The count can reach zero here only after the main sequence has ended
                            // or been cancelled, because until then it holds its own share.
                            if (windowCount.decrementAndGet() == 0L) {
                                boundaries.dispose();
                                DisposableHelper.dispose(boundarySubscription);
                                return;
                            }
                        }
                    } else {
                        // After cancel, opening requests are dropped without creating windows.
                        if (cancelled.get()) {
                            continue;
                        }

                        final UnicastProcessor<T> w = UnicastProcessor.create(bufferSize);

                        // A window is emitted only if downstream has requested one; otherwise the
                        // operator cancels and fails with MissingBackpressureException.
                        long r = requestCount.get();
                        if (r != 0L) {
                            list.add(w);

                            ((Subscriber) downstream).onNext(w);

                            // Long.MAX_VALUE means unbounded demand and is never lowered. Example:
                            // requestCount 2 becomes 1 after this window.
                            if (r != Long.MAX_VALUE) {
                                requestCount.addAndGet(-1L);
                            }

                            Publisher<V> p;

                            try {
                                // The selector turns the boundary value into the publisher that
                                // closes this window; a null result makes ObjectHelper throw
                                // NullPointerException.
                                p = ObjectHelper.requireNonNull(closingSelector.apply(wi.value), "The publisher supplied is null");
                            } catch (Throwable ex) {
                                // On selector failure the operator cancels, reports the exception
                                // downstream and keeps draining.
                                cancel();
                                downstream.onError(ex);
                                continue;
                            }

                            final WindowEndSubscriber<T, V> weo = new WindowEndSubscriber<T, V>(this, w);
                            // add returns false and disposes the subscriber once boundaries is
                            // disposed; then the closing publisher is not subscribed and the count
                            // is not raised.
                            if (boundaries.add(weo)) {
                                // The count is raised before subscribing, so a closing publisher
                                // that finishes synchronously cannot bring it to zero too early.
                                windowCount.getAndIncrement();

                                p.subscribe(weo);
                            }
                        } else {
                            cancel();
                            downstream.onError(new MissingBackpressureException("Could not deliver new window due to lack of requests"));
                        }
                    }
                } else {
                    // Any other entry is a queued source item, which is unwrapped and sent to
                    // every open window.
                    for (UnicastProcessor<T> up : list) {
                        up.onNext(NotificationLite.<T>getValue(poll));
                    }
                }
            }
        }

        @Override
        public final void cancel() {
            // compareAndSet lets cancel act once: it disposes the boundary so no new windows open,
            // and cancels the source only when windowCount hits zero, so windows already emitted
            // still receive items until they close.
            if (this.cancelled.compareAndSet(false, true)) {
                DisposableHelper.dispose(this.boundarySubscription);
                if (this.windowCount.decrementAndGet() == 0L) {
                    this.upstream.cancel();
                }
            }
        }
    }
}

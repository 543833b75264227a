/*
 * Base for a Flowable subscriber that hands values of type U to a downstream subscriber of V,
 * either directly through accept or via a queue drained by DrainHelper.drainMaxLoop. The wip
 * counter serialises emission: the caller that moves it from 0 to 1 emits, while others enqueue
 * and increment it so the owner drains their values. requestCount holds outstanding downstream
 * demand, lowered by the emit paths and by produced().
 */
package app;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import org.reactivestreams.Subscriber;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.MissingBackpressureException;

public abstract class QueueDrainingSubscriber<T, U, V> extends DrainCounters
        implements FlowableSubscriber<T>, Drainable<U, V> {
    public final Subscriber<? super V> downstream;
    public final SimplePlainQueue<U> queue;

    public volatile boolean cancelled;
    public volatile boolean done;

    public Throwable error;

    public QueueDrainingSubscriber(Subscriber<? super V> actual, SimplePlainQueue<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public boolean accept(Subscriber<? super V> s, U v) {
        // The default emits nothing and returns false, so the fast paths consume no demand unless
        // a subclass overrides it.
        return false;
    }

    // Emits directly when no other emission is in progress, otherwise queues and drains.
    protected final void fastPathEmitMax(U v, Disposable d) {

        final Subscriber<? super V> s = this.downstream;
        final SimplePlainQueue<U> q = this.queue;

        // The plain get skips a CAS when another emission already holds wip; winning the CAS from
        // 0 to 1 grants exclusive emission.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            long r = requestCount.get();
            // With no outstanding request the value cannot be delivered, so the resource is
            // disposed and downstream receives MissingBackpressureException.
            if (r == 0L) {
                d.dispose();
                s.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            // Demand drops only when accept reports an emission and the request count is not the
            // unbounded Long.MAX_VALUE.
            if (accept(s, v) && r != Long.MAX_VALUE) {
                requestCount.addAndGet(-1L);
            }
            // A non-zero result means others queued values meanwhile, e.g. wip 1 plus two offers
            // is 3, minus 1 leaves 2, so this thread drains.
            if (wip.addAndGet(-1) == 0) {
                return;
            }
        } else {
            q.offer(v);
            // Only the caller that finds wip at 0 becomes the drainer; others leave their value
            // queued.
            if (wip.getAndIncrement() != 0) {
                return;
            }
        }
        DrainHelper.drainMaxLoop(q, s, false, d, this);
    }

    // Like fastPathEmitMax, but only emits directly while the queue is empty to keep the order.
    public final void fastPathOrderedEmitMax(U v, boolean delayError, Disposable d) {
        final Subscriber<? super V> s = this.downstream;
        final SimplePlainQueue<U> q = this.queue;

        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            long r = requestCount.get();
            if (r == 0L) {
                // Unlike the unordered path, this also marks the subscriber cancelled.
                cancelled = true;
                d.dispose();
                s.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            // Values already queued must go out first, so direct emission happens only on an empty
            // queue.
            if (q.isEmpty()) {
                if (accept(s, v) && r != Long.MAX_VALUE) {
                    requestCount.addAndGet(-1L);
                }
                if (wip.addAndGet(-1) == 0) {
                    return;
                }
            } else {
                // wip stays held, so the drain loop below emits the queue in order with this value
                // last.
                q.offer(v);
            }
        } else {
            q.offer(v);
            if (wip.getAndIncrement() != 0) {
                return;
            }
        }
        DrainHelper.drainMaxLoop(q, s, delayError, d, this);
    }

    @Override
    public final Throwable getError() {
        return error;
    }

    @Override
    public final int leave(int delta) {
        return wip.addAndGet(delta);
    }

    @Override
    public final long requested() {
        return requestCount.get();
    }

    @Override
    public final long produced() {
        // Consumes one unit of demand and returns the remaining count.
        return requestCount.addAndGet(-1L);
    }
}

/*
 * A static helper that drains a queue into a Subscriber, asking a Drainable for the done flag,
 * error, cancellation, outstanding requests and the work-in-progress count. Each pass polls one
 * value and checks termination first. It emits only while a request is outstanding; otherwise it
 * fails with MissingBackpressureException.
 */
package app;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import org.reactivestreams.Subscriber;

/** The drain loop of queue-draining subscribers. */
public final class DrainHelper {
    private DrainHelper() {
    }

    /**
     * Emits queued values while there are requests; a value that finds no request clears the
     * queue and fails with MissingBackpressureException. Stops at cancellation or termination,
     * disposing d then, and loops again as long as more work was signalled meanwhile.
     */
    public static <T, U> void drainMaxLoop(SimplePlainQueue<T> q, Subscriber<? super U> a, boolean delayError, Disposable d, Drainable<T, U> qd) {
        // missed starts at 1 for this call's own signal. leave(-missed) returns the count left,
        // and a nonzero count runs the outer loop again.
        int missed = 1;
        for (;;) {
            for (;;) {
                boolean done = qd.isDone();
                T v = q.poll();
                boolean empty = v == null;
                // Termination is checked before emitting, even with a value in hand, so
                // cancellation or an undelayed error wins over emission.
                if (checkTerminated(done, empty, a, delayError, q, qd)) {
                    if (d != null) {
                        d.dispose();
                    }
                    return;
                }
                if (empty) {
                    break;
                }
                long r = qd.requested();
                if (r == 0L) {
                    q.clear();
                    if (d != null) {
                        d.dispose();
                    }
                    a.onError(new MissingBackpressureException("Could not emit value due to lack of requests."));
                    return;
                }
                // produced() is called only for an accepted value under a bounded request; with
                // Long.MAX_VALUE the count is left alone.
                if (qd.accept(a, v) && r != Long.MAX_VALUE) {
                    qd.produced();
                }
            }
            missed = qd.leave(-missed);
            if (missed == 0) {
                return;
            }
        }
    }

    private static <T, U> boolean checkTerminated(boolean done, boolean empty, Subscriber<?> s, boolean delayError, SimplePlainQueue<T> q, Drainable<T, U> qd) {
        if (qd.isCancelled()) {
            q.clear();
            return true;
        }
        if (!done) {
            return false;
        }
        // With delayError, termination waits until the queue is empty, then reports the error or
        // completion. Without it, an error clears the queue and is reported at once, while
        // completion still waits for an empty queue.
        if (delayError) {
            if (empty) {
                Throwable err = qd.getError();
                if (err != null) {
                    s.onError(err);
                } else {
                    s.onComplete();
                }
                return true;
            }
            return false;
        }
        Throwable err = qd.getError();
        if (err != null) {
            q.clear();
            s.onError(err);
            return true;
        }
        if (empty) {
            s.onComplete();
            return true;
        }
        return false;
    }
}

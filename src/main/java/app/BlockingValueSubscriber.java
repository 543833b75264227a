package app;

import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.CountDownLatch;

/**
 * A Subscriber that a thread can wait on: it requests everything, subclasses keep a value or an
 * error and count the latch down; completion counts it down too. blockingGet waits, then returns
 * the value or throws the error.
 */
public abstract class BlockingValueSubscriber<T> extends CountDownLatch implements FlowableSubscriber<T> {
    protected T value;
    protected Throwable error;
    protected Subscription upstream;
    private volatile boolean cancelled;

    public BlockingValueSubscriber() {
        super(1);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        this.upstream = s;
        if (cancelled) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    public final T blockingGet() throws InterruptedException {
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException ex) {
                cancelled = true;
                Subscription s = this.upstream;
                if (s != null) {
                    s.cancel();
                }
                throw ex;
            }
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return value;
    }
}

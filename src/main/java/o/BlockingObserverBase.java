package o;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.CountDownLatch;

/**
 * An Observer that a thread can wait on: subclasses keep a value or an error and count the latch
 * down; completion counts it down too. blockingGet waits, then returns the value or throws the error.
 */
public abstract class BlockingObserverBase<T> extends CountDownLatch implements Observer<T>, Disposable {
    protected T value;
    protected Throwable error;
    protected Disposable upstream;
    private volatile boolean cancelled;

    public BlockingObserverBase() {
        super(1);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        if (cancelled) {
            d.dispose();
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void dispose() {
        cancelled = true;
        Disposable d = this.upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return cancelled;
    }

    public final T blockingGet() throws InterruptedException {
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException ex) {
                dispose();
                throw ex;
            }
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return value;
    }
}

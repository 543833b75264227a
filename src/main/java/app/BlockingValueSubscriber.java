package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.BlockingHelper;
import org.reactivestreams.Subscription;

import java.util.concurrent.CountDownLatch;

/**
 * Base class for subscribers that let the caller block until the upstream terminates.
 *
 * @param <T> the source (upstream) element type
 */
public abstract class BlockingValueSubscriber<T> extends CountDownLatch implements FlowableSubscriber<T> {

    /** The latest value. */
    T value;

    Throwable error;

    Subscription upstream;

    private volatile boolean cancelled;

    public BlockingValueSubscriber() {
        // The latch opens on the first countDown, from onComplete or a subclass's onError.
        super(1);
    }

    @Override public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(upstream, subscription)) {
            upstream = subscription;
            // Requests everything at once, so values keep arriving while the caller blocks.
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override public final void onComplete() {
        countDown();
    }

    /**
     * Blocks until the upstream terminates, unless the current thread gets interrupted.
     * <p>
     * If the wait is interrupted, the upstream is cancelled and the
     * {@link java.lang.InterruptedException} is rethrown wrapped in a RuntimeException.
     * @return the stored value; a stored error is thrown instead
     */
    public final T blockingGet() {
        // A zero count means the upstream already terminated, so the result is read without
        // waiting.
        if (getCount() != 0) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                Subscription s = upstream;
                upstream = SubscriptionHelper.CANCELLED;
                if (s != null) {
                    s.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        // A stored error wins over any value that was kept.
        Throwable ex = error;
        if (ex != null) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return value;
    }
}

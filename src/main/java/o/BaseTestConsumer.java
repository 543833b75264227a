/*
 * Shared state for a test consumer: received values and errors in separate lists, a single-count
 * latch, a timeout flag and a completion counter.
 */
package o;

import io.reactivex.internal.util.VolatileSizeArrayList;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class BaseTestConsumer<T, U extends BaseTestConsumer<T, U>> implements Disposable {

    public final List<T> values = new VolatileSizeArrayList<>();

    public final List<Throwable> errors = new VolatileSizeArrayList<>();

    /**
     * A count of one means a single countDown releases every waiting thread.
     */
    public final CountDownLatch done = new CountDownLatch(1);

    public boolean timedOut;

    public long completions;
}

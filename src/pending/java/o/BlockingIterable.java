/*
 * Turns an item source into a blocking Iterable. Each iterator() call subscribes a fresh
 * BlockingIterator to the source's materialized notifications. onNext keeps only the latest
 * notification in an atomic slot and releases a semaphore permit when the slot was empty. hasNext
 * waits on that semaphore, moves the pending notification into current, and rethrows it if it is
 * an error. next returns the current value and clears current, so the following hasNext waits
 * again.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingIterable<T> implements Iterable<T> {
    private ItemSource<T> source;

    public BlockingIterable(ItemSource<T> itemSource) {
        this.source = itemSource;
    }

    @Override
    public final Iterator<T> iterator() {
        // Each call creates its own iterator and subscription, so separate iterations do not share
        // state.
        BlockingIterator<T> blockingIterator = new BlockingIterator<>();
        Observable.wrap(this.source).materialize().subscribe(blockingIterator);
        return blockingIterator;
    }

    // Keeps only the latest notification; the semaphore signals that one is pending.
    static final class BlockingIterator<T> extends BaseDisposableObserver implements Iterator<T> {
        private Signal<T> current;
        private Semaphore available = new Semaphore(0);
        private AtomicReference<Signal<T>> pending = new AtomicReference<>();

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Throwable th) {
            ErrorReporter.onError(th);
        }

        @Override
        public final void onNext(Object item) {
            Signal signal = (Signal) item;
            // getAndSet overwrites any unconsumed notification, so older ones are dropped. A
            // permit is released only when the slot was empty, so repeated onNext calls before the
            // consumer runs add no extra permits.
            if (this.pending.getAndSet(signal) == null) {
                this.available.release();
            }
        }

        @Override
        public final boolean hasNext() {
            Signal<T> signal = this.current;
            // An error kept in current is never cleared, so every later hasNext call rethrows it.
            if (signal != null && NotificationLite.isError(signal.value)) {
                Object value = this.current.value;
                throw ExceptionHelper.wrapOrThrow(NotificationLite.isError(value) ? NotificationLite.getError(value) : null);
            } else if (this.current == null) {
                try {
                    // This check runs before the thread can block on the semaphore.
                    BlockingChecks.verifyNonBlocking();
                    this.available.acquire();
                } catch (InterruptedException e) {
                    // On interrupt, the subscription is disposed and the interruption is stored as
                    // current, so later calls rethrow it instead of blocking.
                    dispose();
                    this.current = Signal.error(e);
                    throw ExceptionHelper.wrapOrThrow(e);
                }
                // The acquired permit means the slot holds a notification at this point.
                Signal andSet = this.pending.getAndSet(null);
                this.current = andSet;
                if (NotificationLite.isError(andSet.value)) {
                    Object value = andSet.value;
                    throw ExceptionHelper.wrapOrThrow(NotificationLite.isError(value) ? NotificationLite.getError(value) : null);
                }
            }
            Object value = this.current.value;
            // A null value ends the iteration; current is not cleared, so repeated hasNext calls
            // keep returning false.
            if (value == null || NotificationLite.isError(value)) {
                return false;
            }
            return true;
        }

        @Override
        public final T next() {
            Object result;
            if (hasNext()) {
                Signal<T> signal = this.current;
                Object value = signal.value;
                if (value == null || NotificationLite.isError(value)) {
                    result = null;
                } else {
                    result = signal.value;
                }
                // Clearing current makes the next hasNext block until a new notification arrives.
                this.current = null;
                return (T) result;
            }
            throw new NoSuchElementException();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}

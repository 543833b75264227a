/*
 * ViewContract wrapper that forwards close, size and ticker queries to a delegate while holding
 * this object's monitor, and tells registered listeners once the delegate is closed.
 */
package o;

import java.util.HashSet;
import java.util.Set;

abstract class DelegatingViewContract implements ViewContract {

    /**
     * HashSet is not thread-safe on its own; close copies it only while holding this object's
     * lock.
     */
    final Set<Listener> listeners = new HashSet<>();
    protected final ViewContract delegate;

    interface Listener {
        void onClose(ViewContract contract);
    }

    @Override
    public void close() {
        // The delegate is closed before any listener runs, so onClose always sees a closed
        // delegate.
        synchronized (this) {
            this.delegate.close();
        }
        // Listeners are notified from a copy, outside the lock.
        Set<Listener> copy;
        synchronized (this) {
            // Callbacks run outside the lock, so a listener that calls back into this object or
            // edits the set cannot deadlock or disturb the loop.
            copy = new HashSet<>(this.listeners);
        }
        for (Listener listener : copy) {
            listener.onClose(this);
        }
    }

    @Override
    public int getWidth() {
        int width;
        synchronized (this) {
            width = this.delegate.getWidth();
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height;
        synchronized (this) {
            height = this.delegate.getHeight();
        }
        return height;
    }

    @Override
    public Ticker getTicker() {
        Ticker ticker;
        synchronized (this) {
            ticker = this.delegate.getTicker();
        }
        return ticker;
    }

    protected DelegatingViewContract(ViewContract delegate) {
        this.delegate = delegate;
    }
}

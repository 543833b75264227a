/*
 * Runnable that drains a task queue, plus an int-specialised iterator base that the filtering
 * iterator builds on.
 */
package app;

import java.util.Iterator;
import java.util.List;

public final class DeferredFragmentRunnable implements Runnable {
    public final TaskOwner.Callback callback;
    public final TaskQueue queue;
    public final Task task;

    public DeferredFragmentRunnable(TaskOwner.Callback callback, TaskQueue queue, Task task) {
        this.callback = callback;
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        final TaskQueue queue = this.queue;
        final Task task = this.task;
        // Draining the queue captured at construction is the only effect of run.
        queue.drain();
        List<Object> items = task.items;
    }

    /**
     * Subclasses implement nextInt and hasNext; the generic next() boxes the int through
     * Integer.valueOf.
     */
    public static abstract class IntIterator implements Iterator {
        @Override
        public void remove() {
            // Removal is never supported by these iterators.
            throw new UnsupportedOperationException("remove");
        }

        @Override
        public Object next() {
            return Integer.valueOf(nextInt());
        }

        public abstract int nextInt();
    }
}

/*
 * Lazily filters an int iterator: hasNext pulls source values until one passes the predicate and
 * caches it, and nextInt hands out the cached value.
 */
package app;

import java.util.NoSuchElementException;

public final class FilteringIntIterator extends DeferredFragmentRunnable.IntIterator {
    private boolean computed;
    private boolean hasNextValue;
    private int nextValue;
    private final IntCondition predicate;
    private final DeferredFragmentRunnable.IntIterator source;

    public FilteringIntIterator(DeferredFragmentRunnable.IntIterator source, IntCondition predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final boolean hasNext() {
        // The search runs only when no value is cached, so repeated hasNext calls do not consume
        // more source elements. For a source of 1, 2, 3, 4 with an even-number test, the first
        // hasNext reads 1 (rejected) and 2 (kept).
        if (!this.computed) {
            // Skip source values until one passes the predicate or the source runs out.
            while (true) {
                if (this.source.hasNext()) {
                    int nextInt = this.nextValue = this.source.nextInt();
                    if (!this.predicate.test(nextInt)) {
                        continue;
                    }
                    this.hasNextValue = true;
                } else {
                    this.hasNextValue = false;
                }
                // Also set when the source is exhausted, so later hasNext calls return false
                // without touching the source again.
                this.computed = true;
                break;
            }
        }
        return this.hasNextValue;
    }

    @Override
    public final int nextInt() {
        if (!this.computed) {
            // Covers nextInt called without a preceding hasNext.
            this.hasNextValue = hasNext();
        }
        if (!this.hasNextValue) {
            throw new NoSuchElementException();
        }
        // Clearing the flag makes the next hasNext search again. In the example, it next reads 3
        // (rejected) and 4 (kept), then finds the source empty.
        this.computed = false;
        return this.nextValue;
    }
}

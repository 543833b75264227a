/*
 * Lazily yields the source values that pass the condition. hasNext pulls values until one passes
 * and holds it, and next hands that value out and clears the hold. Repeated hasNext calls
 * therefore skip nothing.
 */
package common;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The values of a source that pass a condition, in order. */
public final class FilterStage<T> implements Iterator<T> {
    private final Iterator<? extends T> source;
    private final Condition<? super T> condition;
    private boolean ready;
    private T next;

    public FilterStage(Iterator<? extends T> source, Condition<? super T> condition) {
        this.source = source;
        this.condition = condition;
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            T value = source.next();
            if (condition.test(value)) {
                next = value;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public T next() {
        // Past the last match this throws rather than returning null.
        if (!hasNext()) throw new NoSuchElementException();
        ready = false;
        return next;
    }
}

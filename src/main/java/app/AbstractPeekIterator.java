/*
 * Base for iterators that read one element ahead: a subclass's computeNext must set hasNextValue
 * and, when true, nextValue. After the first hasNext, next() does all further advancing by
 * computing the following element before it returns the current one.
 */
package app;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractPeekIterator<T> implements Iterator<T> {
    private boolean computed;
    public T nextValue;
    public boolean hasNextValue;

    protected abstract void computeNext();

    @Override
    public boolean hasNext() {
        // The flag is never reset, so computeNext runs here at most once for the iterator's
        // lifetime.
        if (!this.computed) {
            computeNext();
            this.computed = true;
        }
        return this.hasNextValue;
    }

    @Override
    public T next() {
        if (!this.computed) {
            hasNext();
        }
        if (this.hasNextValue) {
            T obj = this.nextValue;
            // Fetches the element after the one being returned, so hasNext can answer without
            // calling computeNext again.
            computeNext();
            if (!this.hasNextValue) {
                // Once the source is exhausted, the reference to the last element is dropped.
                this.nextValue = null;
            }
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}

/*
 * Abstract ItemFilter whose accept always throws, and subclasses cannot override it because it is
 * final.
 */
package o;

public abstract class UnreadableFilter<T> implements ItemFilter<T> {
    @Override
    public final boolean accept(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}

/*
 * Registers callbacks that each receive a dispatchNestedPreScroll-wrapped result.
 */
package o;

public interface ScrollStateListener<T>
{
    void addCallback(final Callback<T> callback);
    
    public interface Callback<T>
    {
        void onResult(final dispatchNestedPreScroll<T> value);
    }
}

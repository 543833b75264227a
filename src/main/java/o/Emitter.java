/*
 * Contract for pushing values or errors and for checking disposal.
 */
package o;

public interface Emitter<T> {
    
    void onNext(T value);

    void onError(Throwable error);

    boolean isDisposed();

    boolean tryOnError(Throwable t);
}

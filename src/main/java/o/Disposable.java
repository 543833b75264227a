package o;

/**
 * An object that can release the resources it keeps when it reaches its end of life.
 */
public interface Disposable {
    /**
     * Disposes all resources managed by this object.
     */
    void dispose();

    /**
     * @return True if this object is disposed.
     */
    boolean isDisposed();
}

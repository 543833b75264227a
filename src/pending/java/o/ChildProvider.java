package o;

/**
 * Generic supplier of a makeChild wrapper for the given type.
 */
public interface ChildProvider<T> {
    makeChild<T> provideChild();
}

package o;

/**
 * Receives updates of state type S. Overriding reset() is optional.
 */
public abstract class StateHolder<S> {
    public abstract void update(S state);

    /** Defaults to nothing. **/
    public void reset() {}
}

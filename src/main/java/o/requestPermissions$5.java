package o;

/** The finisher of a collector without one: the container is the result. */
public final class requestPermissions$5 implements setAnimatingAway<Object, Object> {
    @Override
    public Object apply(Object container) {
        return container;
    }
}

package o;

/** The finisher of a collector without one: the container is the result. */
public final class IdentityFinisher implements setAnimatingAway<Object, Object> {
    @Override
    public Object apply(Object container) {
        return container;
    }
}

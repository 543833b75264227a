package o;

/** The finisher of a collector without one: the container is the result. */
public final class IdentityFinisher implements StreamFunction<Object, Object> {
    @Override
    public Object apply(Object container) {
        return container;
    }
}

/*
 * Transition state in which transition() casts the result of applyTransition back to this type.
 * clone goes through duplicate rather than Object.clone.
 */
package o;

public final class TransitionOptions extends PendingRequestState implements Cloneable {
    public final TransitionOptions transition(RequestBuilder<?> requestBuilder) {
        return (TransitionOptions) super.applyTransition(requestBuilder);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (TransitionOptions) super.duplicate();
    }
}

/*
 * Declares two abstract steps for subclasses: apply an input with HandlerOptions, and commit.
 */
package o;

public abstract class InputHandler<I> {
    public abstract void apply(final I input, final HandlerOptions options);

    public abstract void commit();
}

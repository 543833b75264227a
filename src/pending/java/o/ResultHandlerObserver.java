/*
 * Observer that, on any change, calls ResultHandler.onResultChanged with its stored handler and
 * ignores the new value.
 */
package o;

public final class ResultHandlerObserver implements ResultObserver {
    private ResultHandler fast;

    public ResultHandlerObserver(final ResultHandler handler) {
        this.fast = handler;
    }

    @Override
    public final void onChanged(Object value) {
        ResultHandler.onResultChanged(this.fast);
    }
}

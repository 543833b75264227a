package common;

import android.view.View;

/**
 * A click listener that delegates all click events to the {@link ClickHandler#handleClick} method of
 * the {@link ClickHandler} it was created with.
 */
public final class HandlerClickListener implements View.OnClickListener {

    private ClickHandler handler;

    public HandlerClickListener(final ClickHandler handler) {
        this.handler = handler;
    }

    @Override public final void onClick(final View view) {
        // The clicked view is ignored, and every click goes to the same handler.
        ClickHandler.handleClick(handler);
    }
}

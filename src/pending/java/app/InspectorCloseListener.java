package app;

import android.view.View;

/**
 * Forwards click events to the associated {@link InspectorCloseHandler} instance,
 * using {@link InspectorCloseHandler#handleCloseClick(InspectorCloseHandler)} as the implementation.
 */
public final class InspectorCloseListener implements View.OnClickListener {
    /** Handler that receives the clicks. */
    private InspectorCloseHandler writeContext;

    /**
     * Initializes this listener using the specified handler as a target.
     */
    public InspectorCloseListener(InspectorCloseHandler writeContext) {
        super();
        this.writeContext = writeContext;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not passed on, so the handler gets the same call whichever view was
        // clicked.
        InspectorCloseHandler.handleCloseClick(this.writeContext);
    }
}

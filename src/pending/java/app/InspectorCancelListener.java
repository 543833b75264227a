package app;

import com.pspdfkit.ui.inspector.PropertyInspector;

/**
 * Simple class that keeps a reference to a container and dismisses the inspector on cancel.
 */
public final class InspectorCancelListener implements PropertyInspector.RemoteActionCompatParcelizer {
    /** Target to cancel inspector on. */
    private InspectorContainer container;

    /**
     * Initializes this listener linking it with the specified container.
     */
    public InspectorCancelListener(InspectorContainer container) {
        super();
        this.container = container;
    }

    @Override
    public final void read(PropertyInspector inspector) {
        // A cancel from the inspector takes the same path as dismissInspector, so nothing happens
        // when no inspector is currently shown.
        InspectorContainer.dismissInspector(this.container);
    }
}

/*
 * Declares listener types for annotation creation mode, editing mode, selection, deselection and
 * update events, plus paired add and remove methods for each kind. Every add method has a matching
 * remove method that takes the same listener type, and implementations decide how listeners are
 * stored and notified. Creation and editing listeners receive their controller on enter, change
 * and exit. Selection listeners also get a separate prepare callback that returns a boolean.
 */
package o;

public interface AnnotationListenerRegistry {

    interface CreationModeSettingsListener {
        void onAnnotationCreationModeSettingsChange(AnnotationCreationController controller);
    }

    interface CreationModeListener {
        void onChangeAnnotationCreationMode(AnnotationCreationController controller);

        void onEnterAnnotationCreationMode(AnnotationCreationController controller);

        void onExitAnnotationCreationMode(AnnotationCreationController controller);
    }

    interface DeselectedListener {
        void onAnnotationDeselected(Annotation annotation, boolean z);
    }

    interface EditingModeListener {
        void onChangeAnnotationEditingMode(AnnotationEditingController controller);

        void onEnterAnnotationEditingMode(AnnotationEditingController controller);

        void onExitAnnotationEditingMode(AnnotationEditingController controller);
    }

    interface SelectionListener {
        void onAnnotationSelected(Annotation annotation, boolean z);

        /**
         * Unlike the other callbacks, this one returns a boolean and also receives the selection
         * controller with the annotation.
         */
        boolean onPrepareAnnotationSelection(AnnotationSelectionController controller, Annotation annotation, boolean z);
    }

    void addOnAnnotationCreationModeChangeListener(CreationModeListener creationModeListener);

    void addOnAnnotationCreationModeSettingsChangeListener(CreationModeSettingsListener creationModeSettingsListener);

    void addOnAnnotationDeselectedListener(DeselectedListener deselectedListener);

    void addOnAnnotationEditingModeChangeListener(EditingModeListener editingModeListener);

    void addOnAnnotationSelectedListener(SelectionListener selectionListener);

    /**
     * The update listener type is nested in AnnotationEvents rather than declared here, but it is
     * added and removed the same way.
     */
    void addOnAnnotationUpdatedListener(AnnotationEvents.UpdatedListener updatedListener);

    /**
     * Removal methods mirror the add methods one to one, so each listener kind can be registered
     * and unregistered symmetrically.
     */
    void removeOnAnnotationCreationModeChangeListener(CreationModeListener creationModeListener);

    void removeOnAnnotationCreationModeSettingsChangeListener(CreationModeSettingsListener creationModeSettingsListener);

    void removeOnAnnotationDeselectedListener(DeselectedListener deselectedListener);

    void removeOnAnnotationEditingModeChangeListener(EditingModeListener editingModeListener);

    void removeOnAnnotationSelectedListener(SelectionListener selectionListener);

    void removeOnAnnotationUpdatedListener(AnnotationEvents.UpdatedListener updatedListener);
}

// Stand-in for the unserved PDF SDK: listeners of entering and leaving the annotation modes, only the members the project implements.
package shared;

public final class AnnotationModeListeners {
    private AnnotationModeListeners() {
    }

    public interface CreationModeChangeListener {
        void onEnterAnnotationCreationMode(AnnotationCreationModeController controller);

        void onChangeAnnotationCreationMode(AnnotationCreationModeController controller);

        void onExitAnnotationCreationMode(AnnotationCreationModeController controller);
    }

    public interface EditingModeChangeListener {
        void onEnterAnnotationEditingMode(AnnotationEditingModeController controller);

        void onChangeAnnotationEditingMode(AnnotationEditingModeController controller);

        void onExitAnnotationEditingMode(AnnotationEditingModeController controller);
    }
}

// Stand-in for the unserved PDF SDK: listeners of entering and leaving the annotation modes (types only, as the project uses them).
package shared;

public final class AnnotationModeListeners {
    private AnnotationModeListeners() {
    }

    public interface CreationModeChangeListener {
    }

    public interface EditingModeChangeListener {
    }
}

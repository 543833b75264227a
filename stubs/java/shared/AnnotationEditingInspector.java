// Stand-in for the unserved PDF SDK: the inspector of edited annotations' properties, from the project's calls only.
package shared;

public interface AnnotationEditingInspector {
    void bindController(AnnotationEditingModeController controller);

    void unbindController();
}

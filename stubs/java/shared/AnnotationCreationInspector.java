// Stand-in for the unserved PDF SDK: the inspector of new annotations' properties, from the project's calls only.
package shared;

public interface AnnotationCreationInspector {
    void bindController(AnnotationCreationModeController controller);

    void unbindController();
}

// Stand-in for the unserved PDF SDK: the default annotation creation inspector, from the project's calls only.
package shared;

import android.content.Context;

public class DefaultAnnotationCreationInspector implements AnnotationCreationInspector {
    private AnnotationCreationModeController controller;

    public DefaultAnnotationCreationInspector(Context context, InspectorCoordinatorLayout container) {
    }

    @Override
    public void bindController(AnnotationCreationModeController controller) {
        this.controller = controller;
    }

    @Override
    public void unbindController() {
        controller = null;
    }
}

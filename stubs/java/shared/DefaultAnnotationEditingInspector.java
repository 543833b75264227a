// Stand-in for the unserved PDF SDK: the default annotation editing inspector, from the project's calls only.
package shared;

import android.content.Context;

public class DefaultAnnotationEditingInspector implements AnnotationEditingInspector {
    private AnnotationEditingModeController controller;

    public DefaultAnnotationEditingInspector(Context context, InspectorCoordinatorLayout container) {
    }

    @Override
    public void bindController(AnnotationEditingModeController controller) {
        this.controller = controller;
    }

    @Override
    public void unbindController() {
        controller = null;
    }
}

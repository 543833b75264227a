// Stand-in for the unserved PDF SDK: the annotation editing toolbar, from the project's calls only.
package shared;

import android.content.Context;
import android.widget.FrameLayout;

public class AnnotationEditingToolbarView extends FrameLayout {
    private AnnotationEditingModeController controller;

    public AnnotationEditingToolbarView(Context context) {
        super(context);
    }

    public void bindController(AnnotationEditingModeController controller) {
        this.controller = controller;
    }

    public void unbindController() {
        controller = null;
    }
}

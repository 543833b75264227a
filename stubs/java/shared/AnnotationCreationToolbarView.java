// Stand-in for the unserved PDF SDK: the annotation creation toolbar, from the project's calls only.
package shared;

import android.content.Context;
import android.widget.FrameLayout;

public class AnnotationCreationToolbarView extends FrameLayout {
    private AnnotationCreationModeController controller;

    public AnnotationCreationToolbarView(Context context) {
        super(context);
    }

    public void bindController(AnnotationCreationModeController controller) {
        this.controller = controller;
    }

    public void unbindController() {
        controller = null;
    }
}

/*
 * Keeps a property inspector in step with the selection of an annotation editing controller.
 * Binding stores the controller, builds an inspector factory from it, registers with the
 * controller and adds a mode-change listener, then refreshes the inspector; unbinding reverses the
 * registrations and hides the inspector. The controller and factory fields stay null until the
 * first bind.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.hk;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.roche.mytrialconnect.R;

import java.util.List;

public final class AnnotationEditingInspectorController extends PropertyInspectorController implements AnnotationInspectorController {
    private hk inspectorFactory;
    private AnnotationEditingController controller;
    /**
     * Added in bind and removed in unbind, so it reacts only while a controller is bound; entering
     * editing mode does nothing here.
     */
    private AnnotationManager.OnAnnotationEditingModeChangeListener editingModeListener = new AnnotationManager.OnAnnotationEditingModeChangeListener() {
        @Override
        public final void onEnterAnnotationEditingMode(AnnotationEditingController editingController) {
        }

        @Override
        public final void onExitAnnotationEditingMode(AnnotationEditingController editingController) {
            hidePropertyInspector();
        }

        @Override
        public final void onChangeAnnotationEditingMode(AnnotationEditingController editingController) {
            updatePropertyInspector();
        }
    };

    public AnnotationEditingInspectorController(Context context, PropertyInspectorCoordinator coordinator) {
        super(context, coordinator);
        getPropertyInspector().setId(R.id.pspdf__annotation_editing_inspector);
        getPropertyInspector().setCancelOnTouchOutside(true);
    }

    // Fills the inspector with the views for the selected annotation, or hides it when there is nothing to show.
    private void updatePropertyInspector() {
        // Refreshing never opens the inspector: when it is not already visible, or nothing is
        // bound or selected, it is hidden instead.
        if (!super.isPropertyInspectorVisible() || this.controller == null || this.controller.getCurrentlySelectedAnnotation() == null || this.inspectorFactory == null) {
            hidePropertyInspector();
            return;
        }
        getPropertyInspector().write();
        List<PropertyInspectorView> inspectorViews = this.inspectorFactory.a(this.controller.getCurrentlySelectedAnnotation());
        // When the factory yields no views for the annotation there is nothing to show, so the
        // inspector is hidden rather than left empty.
        if (inspectorViews.isEmpty()) {
            hidePropertyInspector();
            return;
        }
        getPropertyInspector().setInspectorViews(inspectorViews, false);
        getPropertyInspector().setTitle(gg.a(this.controller.getCurrentlySelectedAnnotation().getType()));
    }

    @Override
    public final void setPropertyInspector(PropertyInspector propertyInspector) {
        super.setPropertyInspector(propertyInspector);
        // Refreshes at once so a newly supplied inspector shows the current selection instead of
        // stale or empty content.
        updatePropertyInspector();
    }

    @Override
    public final void bindAnnotationEditingController(AnnotationEditingController editingController) {
        // Unbinding first removes the listener from any previous controller and clears that
        // controller's link back, so rebinding does not leave a second listener registered.
        unbindAnnotationEditingController();
        this.controller = editingController;
        this.inspectorFactory = new hk(editingController);
        editingController.bindAnnotationInspectorController(this);
        editingController.getAnnotationManager().addOnAnnotationEditingModeChangeListener(this.editingModeListener);
        updatePropertyInspector();
        onControllerBound();
    }

    @Override
    public final void unbindAnnotationEditingController() {
        if (this.controller != null) {
            this.controller.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(this.editingModeListener);
            this.controller.unbindAnnotationInspectorController();
            this.controller = null;
        }
        hidePropertyInspector();
    }

    @Override
    public final boolean isBound() {
        return this.controller != null;
    }

    @Override
    public final boolean hasAnnotationInspector() {
        // The factory is kept after unbinding, so the controller null check is what makes this
        // false once unbound.
        return (this.inspectorFactory == null || this.controller == null || this.controller.getCurrentlySelectedAnnotation() == null || !this.inspectorFactory.b(this.controller.getCurrentlySelectedAnnotation())) ? false : true;
    }
}

/*
 * Shows a property inspector for the annotation tool that is active in a bound PDF view
 * controller. bind registers this object with the controller and attaches a creation-mode
 * listener, so each mode change rebuilds the inspector and leaving creation mode hides it.
 * updateInspector asks an item provider built from the controller for the items that match the
 * active tool and variant, and hides the inspector when anything it needs is missing or no items
 * come back. unbind reverses bind and clears the controller and the provider, which isBound and
 * canShow both read.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.gk;
import com.pspdfkit.framework.ui.inspector.a;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.roche.mytrialconnect.R;

import java.util.List;

public final class AnnotationCreationInspector extends BaseInspector implements InspectorBinding {
    private PdfViewController controller;
    private gk itemProvider;
    private final PropertyInspector.read divider;
    private AnnotationManager.CreationModeListener creationModeListener = new AnnotationManager.CreationModeListener() {
        @Override
        public final void onEnterAnnotationCreationMode(final PdfViewController pdfViewController) {
        }

        @Override
        public final void onChangeAnnotationCreationMode(final PdfViewController pdfViewController) {
            AnnotationCreationInspector.this.updateInspector();
        }

        @Override
        public final void onExitAnnotationCreationMode(final PdfViewController pdfViewController) {
            AnnotationCreationInspector.this.hide();
        }
    };

    public AnnotationCreationInspector(final Context context, final InspectorOptions inspectorOptions) {
        super(context, inspectorOptions);
        this.getPropertyInspector().setId(R.id.pspdf__annotation_creation_inspector);
        this.divider = new a(context, null);
    }

    private void updateInspector() {
        // Any missing piece (not attached, no controller, tool, variant or provider) hides the
        // inspector instead of filling it, so the provider call below only ever gets a non-null
        // tool and variant.
        if (!super.isAttached() || this.controller == null || this.controller.getActiveAnnotationTool() == null || this.controller.getActiveAnnotationToolVariant() == null || this.itemProvider == null) {
            this.hide();
            return;
        }
        final List<InspectorItem> items = this.itemProvider.a(this.controller.getActiveAnnotationTool(), this.controller.getActiveAnnotationToolVariant());
        if (items.isEmpty()) {
            this.hide();
            return;
        }
        this.getPropertyInspector().write(this.divider);
        this.getPropertyInspector().setInspectorViews(items, true);
        this.getPropertyInspector().setTitle(gg.b(this.controller.getActiveAnnotationTool()));
    }

    @Override
    public final void unbind() {
        if (this.controller != null) {
            this.controller.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(this.creationModeListener);
            this.controller.unbindAnnotationInspectorController();
            this.controller = null;
        }
        this.itemProvider = null;
        this.hide();
    }

    @Override
    public final boolean isBound() {
        return this.controller != null;
    }

    @Override
    public final boolean canShow() {
        return this.itemProvider != null && this.controller != null && this.controller.getActiveAnnotationTool() != null && this.itemProvider.b(this.controller.getActiveAnnotationTool(), this.controller.getActiveAnnotationToolVariant());
    }

    @Override
    public final void setPropertyInspector(final PropertyInspector propertyInspector) {
        super.setPropertyInspector(propertyInspector);
        // Rebuilds the contents against the newly set inspector so it shows the current tool at
        // once.
        this.updateInspector();
    }

    @Override
    public final void bind(final PdfViewController controller) {
        // Unbinding first drops any earlier controller's listener and binding, so a repeated bind
        // does not leave the old controller still notifying this inspector.
        this.unbind();
        this.controller = controller;
        this.itemProvider = new gk(controller);
        controller.bindAnnotationInspectorController(this);
        controller.getAnnotationManager().addOnAnnotationCreationModeChangeListener(this.creationModeListener);
        this.updateInspector();
        this.onBound();
    }
}

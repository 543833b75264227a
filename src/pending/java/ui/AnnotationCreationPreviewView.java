/*
 * Shows a sample of text drawn in the current annotation creation style. bindController fills
 * transformMatrix from the controller's fragment, applies the style to the text, and registers
 * this view as a settings listener so each style change re-applies it. unbindController removes
 * that listener, so each bind should be paired with an unbind.
 */
package ui;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;

public final class AnnotationCreationPreviewView extends FrameLayout implements PropertyInspectorView, AnnotationManager.OnAnnotationCreationModeSettingsChangeListener {
    private final AnnotationCreationController controller;
    private final TextView textView;
    private final Matrix transformMatrix = new Matrix();

    public AnnotationCreationPreviewView(Context context, AnnotationCreationController codec) {
        super(context);
        c.a(codec, "annotationCreationController");
        controller = codec;
        nk dimensions = nk.a(context);
        int horizontalPadding = dimensions.b();
        int verticalPadding = dimensions.g();
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(false);
        // Gravity.START | Gravity.CENTER_VERTICAL
        textView.setGravity(8388627);
        textView.setTypeface(gg.a().read);
        textView.setHeight(dimensions.d());
        textView.setText(2132017694);
        // The -1 width is MATCH_PARENT and the -2 height is WRAP_CONTENT.
        addView(textView, -1, -2);
    }

    // Applies the controller's current annotation style to the preview text.
    private void updateTextView() {
        textView.setTextColor(controller.getColor());
        textView.setAlpha(controller.getAlpha());
        // The size comes from the controller's text size and transformMatrix, which stays identity
        // until bindController fills it. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the result is
        // applied as pixels.
        float textSize = pg.b(controller.getTextSize(), this.transformMatrix);
        textView.setTextSize(0, textSize);
        textView.setBackgroundColor(controller.getFillColor());
        textView.setTypeface(controller.getFont().read);
    }

    @Override
    public final void bindController(PropertyInspectorController inspectorController) {
        // This runs before updateTextView because the text size depends on the matrix.
        jk.a(controller.getFragment(), this.transformMatrix);
        updateTextView();
        // After this, every creation-mode settings change calls updateTextView.
        controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        // The minimum and maximum heights are both 0.
        return 0;
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return 0;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onAnnotationCreationModeSettingsChange(AnnotationCreationController creationController) {
        updateTextView();
    }

    @Override
    public final void unbindController() {
        // Without this, the manager keeps a reference to this view and keeps updating it after
        // unbind.
        controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final int getSuggestedHeight() {
        // This is 0 until the view has been measured at least once.
        return getMeasuredHeight();
    }
}

/*
 * Shows a preview of overlay text styled with the current creation settings of an
 * OverlayCreationController. A padded FrameLayout holds one multi-line TextView, and updateText
 * copies text, color, alpha, size, fill color and typeface onto it. bindController fills
 * transformMatrix from the controller's fragment, refreshes the text and subscribes to settings
 * changes, each of which reruns updateText. unbindController removes that subscription, so bind
 * and unbind are meant to be paired.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.uf;

public final class OverlayTextPreviewView extends FrameLayout implements InspectorView, CreationModeManager.SettingsChangeListener {
    private final OverlayCreationController controller;
    private final TextView textView;
    /**
     * Starts as the identity matrix and is filled only in bindController, so text sizes set before
     * binding use no transform.
     */
    private final Matrix transformMatrix;

    public OverlayTextPreviewView(Context context, OverlayCreationController controller) {
        super(context);
        this.transformMatrix = new Matrix();
        c.a(controller, "annotationCreationController");
        this.controller = controller;
        final nk overlayViewDimensions = nk.a(context);
        final int horizontalPadding = overlayViewDimensions.b();
        final int verticalPadding = overlayViewDimensions.g();
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        (this.textView = new TextView(context)).setIncludeFontPadding(false);
        this.textView.setSingleLine(false);
        this.textView.setTypeface(gg.a().read);
        this.textView.setHeight(overlayViewDimensions.d());
        this.addView(this.textView, -1, -2);
        // Passes uf.a this view and a callback that reruns updateText.
        uf.a(this, () -> this.updateText());
    }

    @Override
    public final void bindController(final InspectorController inspectorController) {
        jk.a(this.controller.getFragment(), this.transformMatrix);
        this.updateText();
        this.controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final int getSuggestedHeight() {
        // Measured height, which is 0 until the view has been measured.
        return this.getMeasuredHeight();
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
    public final void onAnnotationCreationModeSettingsChange(final OverlayCreationController codec) {
        this.updateText();
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void unbindController() {
        this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        return 0;
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return 0;
    }

    private void updateText() {
        // The emptiness check is needed: with empty text the loop below would append nothing and
        // never end.
        if (this.controller.getRepeatOverlayText() && !TextUtils.isEmpty(this.controller.getOverlayText())) {
            // Repeats the overlay text often enough to fill the visible area.
            final StringBuilder sb = new StringBuilder();
            // Target length is five times the number of text-size squares in the view: for a
            // 500x200 px view with 20 px text, 25*10*5 = 1250 characters. Before layout the width
            // is 0, so the text is appended only once.
            final float n = this.textView.getWidth() / this.textView.getTextSize() * (this.textView.getHeight() / this.textView.getTextSize()) * 5.0f;
            while (sb.length() <= (int)n) {
                sb.append(this.controller.getOverlayText());
            }
            this.textView.setText(sb.toString());
        }
        else {
            this.textView.setText(this.controller.getOverlayText());
        }
        this.textView.setTextColor(this.controller.getColor());
        this.textView.setAlpha(this.controller.getAlpha());
        // The controller's size is passed through pg.b together with transformMatrix before it is
        // applied.
        this.textView.setTextSize(0, pg.b(this.controller.getTextSize(), this.transformMatrix));
        this.textView.setBackgroundColor(this.controller.getFillColor());
        this.textView.setTypeface(this.controller.getFont().read);
    }
}

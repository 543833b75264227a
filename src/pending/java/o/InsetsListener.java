/*
 * Every window-insets dispatch for the view it is attached to goes to LegacyLayout.applyInsets,
 * together with the layout and the decor layout params captured at construction. The insets that
 * call returns are handed back to the view.
 */
package o;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    private FrameLayout.LayoutParams layoutParams;
    private LegacyLayout legacyLayout;

    public InsetsListener(LegacyLayout legacyLayout, FrameLayout.LayoutParams decorLayoutParams) {
        this.legacyLayout = legacyLayout;
        this.layoutParams = decorLayoutParams;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return LegacyLayout.applyInsets(this.legacyLayout, this.layoutParams, windowInsets);
    }
}

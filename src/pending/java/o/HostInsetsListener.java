/*
 * Hands window insets received by a view to InsetsHelper.applyInsets, together with the stored
 * host and layout params, and returns its result; the view argument is not used.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;

public final class HostInsetsListener implements InsetsListener {
    private FrameLayout.LayoutParams params;
    private InsetsHelper host;

    public HostInsetsListener(InsetsHelper host, FrameLayout.LayoutParams layoutParams) {
        this.host = host;
        this.params = layoutParams;
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        return InsetsHelper.applyInsets(this.host, this.params, insets);
    }
}

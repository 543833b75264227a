/*
 * Adds system-window insets to a view's padding according to three flags, sets the result as
 * relative padding, then hands the same insets and padding to an optional next applier.
 */
package o;

import android.view.View;

public final class PaddingApplier implements TargetTracker.Applier {
    private boolean paddingLeft;
    private boolean paddingRight;
    private boolean paddingTop;
    private TargetTracker.Applier next;

    public PaddingApplier(boolean paddingLeft, boolean paddingRight, boolean paddingTop, TargetTracker.Applier applier) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.next = applier;
    }

    @Override
    public final WindowInsetsHolder apply(View view, WindowInsetsHolder insets, TargetTracker.Padding padding) {
        boolean isRtl;
        // The paddingLeft flag adds the bottom inset to the bottom padding; top padding is never
        // changed.
        if (this.paddingLeft) {
            padding.bottom += insets.getSystemWindowInsetBottom();
        }
        // Start and end sides swap in right-to-left layouts.
        if (LayoutDirectionHelper.getLayoutDirection(view) == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        if (this.paddingRight) {
            // The left and right fields hold start and end values, so in RTL a 24px left inset
            // goes to the end side, which is physically the left.
            if (isRtl) {
                padding.right += insets.getSystemWindowInsetLeft();
            } else {
                padding.left += insets.getSystemWindowInsetLeft();
            }
        }
        if (this.paddingTop) {
            if (isRtl) {
                padding.left += insets.getSystemWindowInsetRight();
            } else {
                padding.right += insets.getSystemWindowInsetRight();
            }
        }
        LayoutDirectionHelper.setPaddingRelative(view, padding.left, padding.top, padding.right, padding.bottom);
        if (this.next != null) {
            return this.next.apply(view, insets, padding);
        }
        return insets;
    }
}

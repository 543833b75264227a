package o;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Offsets applied to a view on top of the position its parent laid it out at.
 */
final class ViewOffsets {
    private ViewOffsets() {
    }

    /**
     * Keeps a view's laid-out top/left and moves it so its top sits offsetTop below layoutTop.
     */
    static final class Helper {
        final View view;
        int layoutTop;
        int layoutLeft;
        int offsetTop;
        boolean offsetEnabled = true;

        Helper(View view) {
            this.view = view;
        }

        void applyOffsets() {
            ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
            ViewCompat.offsetLeftAndRight(view, -(view.getLeft() - layoutLeft));
        }
    }
}

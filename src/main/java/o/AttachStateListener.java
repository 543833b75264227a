/*
 * Requests a fresh window-insets pass the first time a view is attached, then unregisters itself
 * so it fires only once.
 */
package o;

import android.view.View;
import androidx.core.view.ViewCompat;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}

/*
 * Click listener that forwards every click to the stored ActionItem's onActionClicked, whichever
 * view was clicked.
 */
package app;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    private ActionItem item;

    public ActionClickListener(ActionItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        item.onActionClicked();
    }
}

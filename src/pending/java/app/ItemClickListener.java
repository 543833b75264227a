/*
 * Click listener that passes the stored controller to ItemController.Companion.handleClick on
 * every click, whichever view was clicked.
 */
package app;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private ItemController controller;

    public ItemClickListener(ItemController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        ItemController.Companion.handleClick(controller);
    }
}

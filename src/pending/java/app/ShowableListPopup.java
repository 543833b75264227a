/*
 * A popup that shows a ListView, with a Listener that receives the selected Item.
 */
package app;

import android.widget.ListView;

public interface ShowableListPopup {
    public void dismiss();

    public ListView getListView();

    public boolean isShowing();

    public void show();

    public static interface Listener {
        public void onItemSelected(Item item);
    }
}

/*
 * Connects a SwipeRefreshLayout's pull gesture to the block list: onRefresh asks the controller
 * for its host fragment and has that fragment reload its page.
 */
package o;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirero.android.fragments.BlocksListNavFragment;

/** Pull to refresh on a block list: refreshes the list's page. */
public final class BlocksListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BlocksListNavViewController controller;

    public BlocksListRefreshListener(BlocksListNavViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        BlocksListNavFragment fragment = controller.getHostFragment();
        // Without a host fragment the pull does nothing.
        if (fragment != null) {
            fragment.refreshPage();
        }
    }
}

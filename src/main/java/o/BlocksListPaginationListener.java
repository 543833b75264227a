/*
 * Scroll listener that asks the owning controller's fragment for the next page once the staggered
 * grid shows the adapter's last item. On each scroll it reads the last visible position of every
 * span. The first span sitting on the final item whose BlockInfo carries a next page triggers
 * loadMore with that page. Nothing happens while the fragment reports it is busy.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.models.block.BlockInfo;

import java.util.List;

import common.ErrorReporter;

public final class BlocksListPaginationListener extends RecyclerView.OnScrollListener {
    private BlocksListRecyclerAdapter adapter;
    private BlocksListNavViewController owner;

    public BlocksListPaginationListener(BlocksListNavViewController blocksListHandler, BlocksListRecyclerAdapter adapter) {
        super();
        this.owner = blocksListHandler;
        this.adapter = adapter;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!this.owner.navFragment.isBusy()) {
            try {
                List<BlockInfo> list = adapter.getList();
                // A fresh array is built on every scroll, sized to the current span count; the
                // layout manager fills it with one position per span.
                int[] arr = new int[owner.layoutManager.getSpanCount()];
                owner.layoutManager.findLastVisibleItemPositions(arr);
                int len = arr.length;

                // Load the next page once any span reaches the last item
                for (int i = 0; i < len; i++) {
                    int index = arr[i];
                    // Example: with two spans showing last positions 8 and 9 and an item count of
                    // 10, only the span at 9 matches and can trigger loading.
                    if (index == adapter.getItemCount() - 1) {
                        BlockInfo info = list.get(index);
                        if (info.getNextPage() != null) {
                            owner.navFragment.loadMore(info.getNextPage());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading positions or the list is reported instead of escaping
                // the scroll callback.
                ErrorReporter.report(e);
            }

        }
    }
}

package app;

import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * A row click only runs that row's nav events through the list presenter's event executor.
 */
public final class RowClickListener implements ListRecyclerAdapter.OnItemClickListener {

    private ListPresenter router;

    public RowClickListener(ListPresenter router) {
        this.router = router;
    }

    @Override
    public final void onItemClick(BaseRowInfo baseRowInfo) {
        router.getEventExecutor().executeEvents(baseRowInfo.navEvents);
    }
}

package app;

import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import o.ListNavPresenter;

/**
 * A row click runs the list's nav events, rendered with that row's values, through the list's fragment.
 */
public final class RowClickListener implements ListRecyclerAdapter.OnItemClickListener {

    private ListNavPresenter router;

    public RowClickListener(ListNavPresenter router) {
        this.router = router;
    }

    @Override
    public final void onItemClick(BaseRowInfo baseRowInfo) {
        router.getNavFragment().executeEvents(router.navDoc.getNavEventSpecs(), baseRowInfo.rawData);
    }
}

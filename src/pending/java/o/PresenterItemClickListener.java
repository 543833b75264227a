/*
 * Routes a list item click to PickerPresenter.onItemClicked with the presenter, the AdapterView
 * and the clicked position; the item view and row id are dropped.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

public final class PresenterItemClickListener implements AdapterView.OnItemClickListener {
    private PickerPresenter presenter;

    public PresenterItemClickListener(PickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        PickerPresenter.onItemClicked(this.presenter, adapterView, i);
    }
}

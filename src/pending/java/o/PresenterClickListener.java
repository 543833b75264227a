/*
 * Routes a view click to PickerPresenter.onViewClicked for the stored presenter; the clicked view
 * itself is not passed on.
 */
package o;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    private PickerPresenter presenter;

    public PresenterClickListener(PickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        PickerPresenter.onViewClicked(this.presenter);
    }
}

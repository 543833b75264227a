/*
 * Handles a click on the nothing-found button by passing the placeholder's nav event specs to the
 * presenter with an empty RenderValues.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.utils.RenderValues;

final class NothingFoundClickListener implements View.OnClickListener {
    private NoDataPlaceholder placeholder;
    private ListNavPresenter presenter;

    NothingFoundClickListener(ListNavPresenter listNavPresenter, NoDataPlaceholder noDataPlaceholder) {
        this.presenter = listNavPresenter;
        this.placeholder = noDataPlaceholder;
    }

    @Override
    public final void onClick(View view) {
        // The specs are read when the click happens.
        this.presenter.handleNavEvents(this.placeholder.getNavEventSpecs(), new RenderValues());
    }
}

/*
 * Base for navigation presenters whose content can be narrowed by a filters document. Subclasses
 * supply applyFilters, and construction passes straight to NavDocPresenter.
 */
package o;

import android.view.View;

import com.prirero.android.fragments.FilterableNavFragment;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.NavDoc;

public abstract class FilterableNavPresenter<ND extends NavDoc, F extends FilterableNavFragment> extends NavDocPresenter<ND, F> {
    public abstract void applyFilters(FiltersDocument filtersDocument);

    protected FilterableNavPresenter(F fragment, ND doc, View view) {
        super(fragment, doc, view);
    }
}

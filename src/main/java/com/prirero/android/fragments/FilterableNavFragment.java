package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.NavView;
import o.MustacheHelper;

/**
 * Common behavior for filters / search.
 */
public abstract class FilterableNavFragment<ND extends SearchableAndFilterableNavDoc, V extends NavView> extends ScrollableNavFragment<ND, V> {

    /**
     * Key under which a FiltersDocument is observed in the top back stack entry's saved state.
     */
    public static final String FILTERS_KEY = "com.prirero.android.fragments.FilterableNavFragment";

    protected MenuItem filtersMenuItem;
    protected FiltersDocument filtersDocument;
    protected boolean filterMenuClicked;

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController controller = NavHostFragment.findNavController(this);
        // With an empty back stack, no observer is registered. The observer only stores the
        // document; the icon and view update on the next addFiltersMenu or
        // loadAndBuildFiltersChoices.
        NavBackStackEntry backStackEntry = controller.getCurrentBackStackEntry();
        if (backStackEntry != null) {
            SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
            savedStateHandle
                    .<FiltersDocument>getLiveData(FILTERS_KEY)
                    .observe(getViewLifecycleOwner(), filtersDocument -> this.filtersDocument = filtersDocument);
        }
    }

    protected boolean shouldAddFilterMenu() {
        // A non-empty filter settings list and a doc id are both required, since the id is passed
        // to the filter screen.
        return navDoc != null && navDoc.getFilterSettings() != null && navDoc.getFilterSettings().size() > 0 && navDoc.getId() != null;
    }

    protected boolean shouldDisplaySearch() {
        return navDoc != null && navDoc.isSearchable();
    }

    /**
     * The item is stored even when hidden, so loadAndBuildFiltersChoices can update its icon
     * later.
     */
    protected final void addFiltersMenu(final MenuItem filtersMenuItem) {

        if (filtersMenuItem == null) {
            return;
        }

        this.filtersMenuItem = filtersMenuItem;

        // No filters for this doc,
        // hide the menu filter.
        if (!shouldAddFilterMenu()) {
            filtersMenuItem.setVisible(false);
            return;
        }

        // If a FiltersDocument is available,
        // reflect status of selected in icon,
        if (filtersDocument != null) {
            filtersMenuItem.setIcon(filtersDocument.hashSelectedFilters() ? R.drawable.ic_filter_selected : R.drawable.ic_filter_unselected);
            Themer.applyMenuItem(filtersMenuItem, ContrastModeColor.Primary);
        }

        filtersMenuItem.setOnMenuItemClickListener(item -> {

            // Remember that this click on the filters icon happened.
            filterMenuClicked = true;

            showFilterFragmentEventually();

            return true;
        });
    }

    private void showFilterFragmentEventually() {
        // filtersDocument is still null if loadAndBuildFiltersChoices has not run yet.
        Bundle args = FilterFragment.filterArgs(navDoc.getId(), filtersDocument);
        args.putBoolean("fullscreen", false);
        NavHostFragment.findNavController(this).navigate(R.id.to_fragment_filter, args, null, null);
    }

    /**
     * Build the list of filter choices from the given rows and apply the filters.
     *
     * @param onlyIfFiltersApplied -- don't apply filters to the view unless some are selected
     * @param rowInfos
     */
    protected void loadAndBuildFiltersChoices(boolean onlyIfFiltersApplied, List<? extends BaseRowInfo> rowInfos) {

        if (navDoc.getId() == null || navDoc.getFilterSettings() == null) {
            return;
        }

        // Built only once. Later calls reuse it, so selections persist, but choices from newly
        // supplied rows are not added.
        if (filtersDocument == null) {
            ArrayList<Filter> availableFilters = renderedFilters(navDoc.getFilterSettings(), rowInfos);
            filtersDocument = new FiltersDocument();
            filtersDocument.setId(FiltersDocument.generateFilterId(navDoc));
            filtersDocument.setAvailableFilters(availableFilters);
        }

        if (filtersMenuItem != null) {
            filtersMenuItem.setIcon(filtersDocument.hashSelectedFilters() ? R.drawable.ic_filter_selected : R.drawable.ic_filter_unselected);
            Themer.applyMenuItem(filtersMenuItem, ContrastModeColor.Primary);
        }

        if (onlyIfFiltersApplied && !filtersDocument.hashSelectedFilters()) {
            return;
        }

        if (navView != null) {
            if (filtersDocument.hashSelectedFilters()) {
                navView.showMessage(getTrHelper().translate("filters.applying_filters"), 0);
            }

            navView.applyFilters(filtersDocument);
        }
    }

    /**
     * Builds the filters from the filter settings, collecting the choices from the rows
     * unless predefined values are set.
     *
     * @param fieldSettings -- filter settings
     * @param rowInfos      -- rows to collect the choices from
     * @return list of filters constructed from previous two
     */
    protected ArrayList<Filter> renderedFilters(List<FilterSettings> fieldSettings, List<? extends BaseRowInfo> rowInfos) {

        // Empty render values, so titles render without any row data.
        RenderValues context = new RenderValues();
        ArrayList<Filter> filters = new ArrayList<>(fieldSettings.size());

        //for each field
        for (FilterSettings fs : fieldSettings) {
            //that isn't reset filter
            if (fs.isReset()) {
                continue;
            }

            Filter filter = new Filter();
            filter.setTitle(MustacheHelper.render(fs.getTitleTemplate(), context));
            filter.setCollapsed(fs.isCollapsed());

            // Elements must be Strings, or the case-insensitive sort below throws
            // ClassCastException.
            ArrayList choiceList = new ArrayList<>();

            //if preset values are used
            if (!fs.getPredefinedValues().isEmpty()) {
                choiceList.addAll(fs.getPredefinedValues());

            } else if (rowInfos != null) {
                //else –> for each row
                for (BaseRowInfo ri : rowInfos) {
                    //compute choices of the row
                    List rendered = fs.getRenderedFilterChoiceValuesForRow(ri.rawData);
                    // Drops choices already collected. For example, rows yielding [a, b] then [b,
                    // c] give [a, b, c]. This mutates the returned list, so it must be mutable.
                    // Duplicates within one row remain.
                    rendered.removeAll(choiceList);
                    choiceList.addAll(rendered);
                }
            }

            //sort them and add to filter
            Collections.sort(choiceList, String.CASE_INSENSITIVE_ORDER);
            filter.setChoicesName(choiceList);

            //add filter to list
            filters.add(filter);
        }

        return filters;
    }
}

package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter;
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.DecoratedNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.roche.mytrialconnect.R;

import java.util.List;

import app.RowClickListener;
import o.ListNavPresenter;

/**
 * The list screen. Its rows come from the NavDoc's data source (ListNavRows) and fill the
 * presenter's adapter; a row tap runs the NavDoc's nav events with the row's values. The fragment
 * also holds the row of header filters (one entry per section, the "all" entry first) above it.
 * Its toolbar searches the rows (a searchable NavDoc) and opens the filters screen (a NavDoc with
 * filters), as the sessions screen's does; when no row matches, the no-results texts show, and
 * their button clears the search and the filters.
 */
public class ListNavFragment extends FilterableNavFragment<DecoratedNavDoc, ListNavPresenter> {

    private View headerFiltersView;
    private LinearLayout headerFilterLayout;
    private RecyclerView list;
    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_list_nav);
        headerFiltersView = fragmentView.findViewById(R.id.header_filters_container);
        headerFilterLayout = fragmentView.findViewById(R.id.header_filter_layout);
        list = fragmentView.findViewById(R.id.list);
        navView = new ListNavPresenter(this, navDoc, fragmentView);
        // Indexed and grouped lists fall into sections the header filters narrow to.
        DecorationType decoration = navDoc.getDecorationType();
        navView.adapter = (decoration == DecorationType.IndexedDecoration || decoration == DecorationType.GroupedDecoration)
                ? new GroupedListRecyclerAdapter(navDoc) : new FilterableListRecyclerAdapter(navDoc);
        navView.adapter.setOnItemClickListener(new RowClickListener(navView));
        navView.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showMatches();
            }
        });
        navView.nothingMatchClickListener = v -> clearSearchAndFilters();
        list.setAdapter(navView.adapter);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListNavRows.of(navDoc).observe(getViewLifecycleOwner(), this::showRows);
    }

    /** Replaces the rows (shown as they match, see showMatches); no rows shows the nothing-found texts instead of the list. */
    private void showRows(List<BaseRowInfo> rows) {
        navView.adapter.clear();
        navView.adapter.addAll(rows);
        navView.adapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            navView.hideList();
            navView.showNothingFound();
        }
        navView.updateHeaderFilters();
        loadAndBuildFiltersChoices(true, rows);
    }

    /** Rows there, none matching the search or the filters: the no-results texts instead of the list. */
    private void showMatches() {
        if (navView.adapter.isEmpty()) {
            return;
        }
        if (navView.adapter.getItemCount() == 0) {
            navView.hideList();
            navView.showNoResults();
        } else {
            navView.hideEmptyViews();
            navView.showList();
        }
    }

    private void clearSearchAndFilters() {
        if (searchView != null) {
            searchView.setQuery("", true);
            searchView.setIconified(true);
        }
        if (filtersDocument != null) {
            filtersDocument.clearSelectedFilters();
            loadAndBuildFiltersChoices(false, null);
        }
    }

    @Override
    public void setNavMenu() {
        Menu menu = inflateMenu(R.menu.search_filter_menu);
        if (menu == null) {
            return;
        }
        addFiltersMenu(menu.findItem(R.id.menu_filtering_trigger));
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(shouldDisplaySearch());
        if (shouldDisplaySearch()) {
            searchItem.setTitle(getTrHelper().translate("general.search"));
            searchView = (SearchView) searchItem.getActionView();
            Themer.applySearchView(searchView, ContrastModeColor.Primary);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    search(newText);
                    return true;
                }
            });
        }
        Themer.applyMenuIcons(menu, ContrastModeColor.Primary);
    }

    /** The presenter's search handler searches the rows half a second after the last change of the query. */
    private void search(String query) {
        if (navView == null) {
            return;
        }
        navView.searchHandler.removeMessages(0);
        navView.searchHandler.sendMessageDelayed(navView.searchHandler.obtainMessage(0, query), 500);
    }

    @Override
    public void onDestroyView() {
        if (navView != null) {
            navView.searchHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return list;
    }

    /** Header filters are offered while no filter from the filter screen is applied. */
    public boolean shouldShowHeaderFilters() {
        return filtersDocument == null;
    }

    public void showHeaderFilters() {
        if (headerFiltersView != null) {
            headerFiltersView.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeaderFilters() {
        if (headerFiltersView != null) {
            headerFiltersView.setVisibility(View.GONE);
        }
    }

    /** Replaces the header filter entries; tapping one filters the list by that section header. */
    public void addHeaderFilters(List<String> headerValues) {
        if (headerFilterLayout == null) {
            return;
        }
        headerFilterLayout.removeAllViews();
        for (final String value : headerValues) {
            TextView entry = new TextView(requireContext());
            entry.setText(value);
            entry.setOnClickListener(v -> navView.filterByHeaderValue(value));
            headerFilterLayout.addView(entry);
        }
    }

    @Override
    protected void onReloadTriggered() {
        if (navView != null) {
            navView.refresh();
        }
    }
}

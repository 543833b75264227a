/*
 * Shows a paged list of rows built from navDoc, with a search box and a filter button in the
 * toolbar. Pages come from PaginatedListViewModel.uiState and go into the RowAdapter through
 * submitData. The adapter's refresh load state then decides whether the list or the no-data title
 * is visible. Search text goes back to the view model through updateSearchQuery, and each emission
 * of viewModel.invalidations reloads the adapter. The view binding exists only between
 * onViewCreated and onDestroyView, so every binding access must stay inside that window.
 */
package com.prirero.android.fragments.paginatedlist

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.node.NullNode
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentPaginatedListNavBinding
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import o.SystemUtils
import common.PaginatedListViewModel
import o.AnalyticsRouter as PrivacyGuard
import app.NavSearchEvent as PrivacyRequest
import o.NavDocRowAdapter as RowAdapter
import o.EventSession as SessionHolder

class PaginatedListNavFrg :
    NavFrg<DecoratedNavDoc>(layoutId = R.layout.fragment_paginated_list_nav) {

    /**
     * Non-null only from onViewCreated until onDestroyView; binding reads it through a non-null
     * assertion.
     */
    private var _binding: FragmentPaginatedListNavBinding? = null

    /**
     * Scoped to this fragment; the factory hands navDoc to the view model.
     */
    private val viewModel: PaginatedListViewModel by viewModels { PaginatedListViewModel.Factory(navDoc) }

    /**
     * Created lazily once per fragment instance and reused when the view is recreated. A click
     * runs navDoc.navEventSpecs with the row's rawData, and a null row is ignored.
     */
    internal val paginatedListAdapter: RowAdapter by lazy {
        RowAdapter(navDoc).apply {
            listener = object : RowAdapter.OnRowClickListener {
                override fun onRowClick(rowInfo: BaseRowInfo?) {
                    rowInfo?.let {
                        executeEvents(navDoc.navEventSpecs, it.rawData)
                    }
                }
            }
        }
    }

    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    internal val binding: FragmentPaginatedListNavBinding
        get() = _binding!!

    /**
     * Nothing is set up when inflateMenu returns null. Search wiring uses the menu it returns,
     * while filters and icon tinting use the menu passed in.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflateMenu(R.menu.search_filter_menu)?.let {
            initSearchMenu(it)
            initFiltersMenu(menu)
            Themer.applyMenuIcons(menu, ContrastModeColor.Primary)
        }
    }

    private fun initSearchMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.menu_search)
        (searchItem?.actionView as? SearchView)?.let { sv ->
            Themer.applySearchView(sv, ContrastModeColor.Primary)
            // A non-empty stored query is put back into the view, expanded, and left unfocused, so
            // a recreated menu shows the active search.
            viewModel.searchQuery.let { searchQueryState ->
                if (searchQueryState.value.isNotEmpty()) {
                    sv.setQuery(searchQueryState.value, true)
                    sv.isIconified = false
                    sv.clearFocus()
                }
            }

            // On gaining focus, the search event is tracked unless an active event exists and its
            // user has doNotTrack set; with no active event, tracking goes ahead. On losing focus
            // with an empty query, the view collapses.
            sv.setOnQueryTextFocusChangeListener { _, isFocused ->
                if (isFocused) {
                    val privacyGuard = PrivacyGuard.getInstance()
                    val privacyRequest = PrivacyRequest()
                    if (PrivacyGuard.isValid(privacyRequest)) {
                        val doNotTrack = if (SessionHolder.getInstance().hasActiveEvent) {
                            SessionHolder.getInstance().activeEvent!!.user.doNotTrack
                        } else {
                            false
                        }
                        if (!doNotTrack)
                            privacyGuard.track(privacyRequest)
                    }
                } else {
                    sv.query.let {
                        if (it.isEmpty())
                            sv.onActionViewCollapsed()
                    }
                }
            }

            // Every keystroke and every submit both update the view model's query. Submitting also
            // hides the keyboard and drops focus.
            sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.updateSearchQuery(query)
                    SystemUtils.hideKeyboard(activity)
                    sv.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.updateSearchQuery(newText)
                    return true
                }
            })
        }
    }

    private fun initFiltersMenu(menu: Menu) {
        addFiltersMenu(menu.findItem(R.id.menu_filtering_trigger))
    }

    /**
     * The icon shows "selected" when any filter value is non-null and non-empty, e.g. {a: "", b:
     * "x"} gives selected and {a: null} gives unselected. The filter state is read only when the
     * menu is built.
     */
    private fun addFiltersMenu(filterItem: MenuItem?) {
        if (filterItem == null) {
            return
        }

        val filtersState = viewModel.filters.value
        val isSortingOrFilteringSet = filtersState.filters.any { !it.value.isNullOrEmpty() }

        val filteringIcon = if (isSortingOrFilteringSet) {
            R.drawable.ic_filter_selected
        } else {
            R.drawable.ic_filter_unselected
        }

        filterItem.setIcon(filteringIcon)
        Themer.applyMenuItem(filterItem, ContrastModeColor.Primary)
        filterItem.setOnMenuItemClickListener {
            showFilterFragment()
            true
        }
    }

    /**
     * Binding and theming come first because the collectors below touch binding views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPaginatedListNavBinding.bind(view)
        themeUIForContrastMode(binding)

        with(binding.list) {
            adapter = paginatedListAdapter
            // Grid mode uses two columns; otherwise the list is a single vertical column.
            layoutManager = if (navDoc.useGridLayout()) {
                GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            } else {
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
        }

        // Collected only while the view is at least started; each emission reloads the list from
        // scratch.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.invalidations.collect {
                invalidateDataSource()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A state with null data leaves the adapter's current pages in place and only toggles
            // the progress bar.
            viewModel.uiState.collect {
                // Show/hide progress bar
                with(binding.loadingProgressBar) {
                    visibility = if (it.loading) View.VISIBLE else View.GONE
                }

                // Submit data
                it.data?.let { data ->
                    paginatedListAdapter.submitData(data)
                }
            }
        }

        // Only refresh state changes matter, so repeats are filtered out, and collectLatest drops
        // handling of a state once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            paginatedListAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest { handleLoadState(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached first; otherwise it would keep an
        // observer belonging to the destroyed RecyclerView.
        binding.list.adapter = null
        _binding = null
    }

    /**
     * Both Loading and NotLoading keep the list visible and hide the title; only Error swaps them.
     * For example, NoResultsForSearchQuery shows "list_nav.noresults.title", and any other error
     * shows "list_nav.nocontents.title".
     */
    private fun handleLoadState(loadState: LoadState) {
        val isError = loadState is LoadState.Error

        with(binding.list) {
            visibility = if (!isError) View.VISIBLE else View.GONE
        }

        with(binding.noDataLayout.noDataTitle) {
            visibility = if (isError) View.VISIBLE else View.GONE
        }

        if (isError) {
            val errorType = loadState.error
            binding.noDataLayout.noDataTitle.text = when (errorType) {
                PaginatedListError.NoResultsForFilters -> trHelper.translate("list_nav.noresults.title")
                PaginatedListError.NoResultsForSearchQuery -> trHelper.translate("list_nav.noresults.title")
                else -> trHelper.translate("list_nav.nocontents.title")
            }
        }
    }

    /**
     * Opens the remote filters screen with arguments built from the same navDoc, passing no nav
     * options or extras.
     */
    private fun showFilterFragment() {
        val filtersArgs = RemoteFiltersFragment.bundleFromNavDoc(navDoc)
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_remote_filter,
            filtersArgs,
            null,
            null
        )
    }

    /**
     * Tells the paging adapter to reload from its first page; this is also what each invalidation
     * emission calls.
     */
    internal fun invalidateDataSource() {
        paginatedListAdapter.refresh()
    }

    /**
     * The Default appearance keeps the layout's own styling. Other appearances recolor the list
     * background and the no-data title, with NullNode as the theme object.
     */
    private fun themeUIForContrastMode(binding: FragmentPaginatedListNavBinding) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }
        val themeObject = NullNode.instance

        Themer.applyBackground(binding.list, themeObject, ContrastModeColor.Background4)
        Themer.applyTextStyle(
            "",
            binding.noDataLayout.noDataTitle,
            themeObject,
            ContrastModeColor.Foreground1
        )
    }

    companion object {
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle = bundleOf("nav_doc" to navDoc)
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }
}

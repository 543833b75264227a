/*
 * Shows the filter options for one remote list as an expandable grouped list and lets the user
 * toggle them. The current selection lives in the view model as a mutable map. Each change pushes
 * a copy of that map into the view model's state flow, and handleState renders whatever that flow
 * emits. The Done menu item stores the selection in the filters controller under the view model's
 * remotePath. Clear all empties it there instead. Both actions then track a filter event and pop
 * back.
 */
package com.prirero.android.fragments.paginatedlist.filters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentRemoteFilterBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import o.ServiceLocator
import o.FilterNavEvent as FilterEvent
import o.AnalyticsRouter as FilterTracker
import o.FilterListAdapter as FiltersAdapter
import o.RemoteFiltersViewState as FiltersState
import o.RemoteFiltersViewModel as FiltersViewModel
import o.Filters as SavedFilters
import o.Translations
import kotlinx.coroutines.flow.update

class RemoteFiltersFragment
    : NavFrg<NavDoc>(
    R.layout.fragment_remote_filter
) {

    // Non-null only between onViewCreated and onDestroyView, so reading binding outside that
    // window throws.
    private var _binding: FragmentRemoteFilterBinding? = null
    private val binding
        get() = _binding!!

    private val viewModel: FiltersViewModel by viewModels {
        FiltersViewModel.Factory(
            navDoc
        )
    }

    // Created once per fragment instance, so it outlives each view; that is why onDestroyView
    // clears its callbacks.
    private val filtersAdapter by lazy {
        FiltersAdapter(contrastModeHelper)
    }

    // The menu is cleared and rebuilt by inflateActionBar on every call, so items are not added
    // twice.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this flag onCreateOptionsMenu is never called and the Done and Clear all items
        // never appear.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Replaces groups and selection wholesale and redraws the whole list. When expandAll is true
    // with 3 groups, groups 0, 1 and 2 are expanded. When it is false nothing is collapsed, so
    // groups keep their current expansion.
    private fun handleState(it: FiltersState) {
        if (it.loading) binding.loadingProgressBar.visibility = View.VISIBLE
        else binding.loadingProgressBar.visibility = View.GONE
        filtersAdapter.groups = it.filters.entries.toList()
        filtersAdapter.selected = it.selectedFilters.entries.toList()
        filtersAdapter.notifyDataSetChanged()

        (if (it.expandAll) 0 until filtersAdapter.groupCount else null)?.let { range ->
            range.forEach { index ->
                binding.filtersList.expandGroup(index)
            }
        }
    }

    private fun inflateActionBar() {
        // If inflateMenu returns null, neither item gets a title or listener.
        this.inflateMenu(R.menu.remote_filters_menu)?.let { menu ->
            val done = menu.findItem(R.id.menu_done)
            done.title =
                Translations.translate(
                    ServiceLocator.translator(),
                    "general.done"
                )
            // The map update builds a new map with this list's entry replaced, so other remote
            // paths keep their saved filters.
            done.setOnMenuItemClickListener {
                with(viewModel) {
                    val filters = SavedFilters(selectedFilters)
                    filtersController.state.update {
                        it.toMutableMap().apply { set(remotePath, filters) }
                    }
                    saveFiltersAndPopBack()
                    true
                }
            }

            val clearAll = menu.findItem(R.id.menu_clear_all)
            clearAll.title =
                Translations.translate(
                    ServiceLocator.translator(),
                    "filters.clear_all"
                )
            // The local selection is swapped for a new empty map rather than cleared in place.
            clearAll.setOnMenuItemClickListener {
                with(viewModel) {
                    selectedFilters = mutableMapOf()
                    filtersController.putEmptyOptions(remotePath)
                    saveFiltersAndPopBack()
                    true
                }
            }
            Themer.applyMenuIcons(menu, ContrastModeColor.Primary)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view inflated by the superclass from the layout passed to its constructor.
        _binding = FragmentRemoteFilterBinding.bind(view)

        themeUIForContrastMode(
            binding
        )
        binding.filtersList.setAdapter(filtersAdapter)

        // The category is kept with an empty list rather than removed. The state receives a copy
        // so later edits to selectedFilters do not alter the emitted value.
        filtersAdapter.onClearClick = {
            with(viewModel) {
                selectedFilters[it] = listOf()
                filtersState.update { state -> state.copy(selectedFilters = selectedFilters.toMutableMap()) }
            }
        }
        // Toggles a filter inside its category: with "size" holding [S], tapping S leaves [] and
        // tapping M gives [S, M]. An unseen category starts as a one-item list. Setting loaded
        // records that the user made a selection; trackFilterEvent reports it.
        filtersAdapter.onChildClick = { category, filter ->
            with(viewModel) {
                loaded = true
                val listFilters = selectedFilters[category]?.toMutableList()
                if (listFilters == null) {
                    selectedFilters[category] = listOf(filter)
                    filtersState.update {
                        it.copy(
                            selectedFilters = selectedFilters.toMutableMap()
                        )
                    }
                } else {
                    with(listFilters) {
                        if (contains(filter)) {
                            remove(filter)
                        } else {
                            add(filter)
                        }
                    }
                    selectedFilters[category] = listFilters
                    filtersState.update {
                        it.copy(
                            selectedFilters = selectedFilters.toMutableMap()
                        )
                    }
                }
            }
        }

        // Collection is tied to the view lifecycle, pauses below STARTED and ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectedFiltersState.collect {
                handleState(
                    it
                )
            }
        }
    }

    // The adapter outlives the view, so its lambdas, which capture this fragment, are dropped
    // here.
    override fun onDestroyView() {
        _binding = null
        filtersAdapter.onClearClick = null
        filtersAdapter.onChildClick = null
        super.onDestroyView()
    }

    // Tracking runs before navigation, while the view model is still reachable.
    private fun saveFiltersAndPopBack() {
        trackFilterEvent()
        findNavController().popBackStack()
    }

    private fun trackFilterEvent() {
        FilterTracker.getInstance().run {
            val event = FilterEvent(viewModel.loaded)
            if (FilterTracker.isValid(event)) {
                // Without an active event the user's do-not-track flag is unknown, so tracking goes ahead
                val doNotTrack = ServiceLocator.eventRepository().hasActiveEvent &&
                        ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                if (!doNotTrack) {
                    this.track(event)
                }
            }
        }
    }

    // In the default appearance the layout's own colors stay. Otherwise the container and the list
    // both use Background3, falling back to black.
    private fun themeUIForContrastMode(binding: FragmentRemoteFilterBinding) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default)
            return

        binding.filtersCL.setBackgroundColor(
            contrastModeHelper.getColor(
                ContrastModeColor.Background3,
                Color.BLACK
            )
        )
        binding.filtersList.setBackgroundColor(
            contrastModeHelper.getColor(
                ContrastModeColor.Background3,
                Color.BLACK
            )
        )
    }

    companion object {
        /**
         * Packs the NavDoc under the "nav_doc" key; JvmStatic makes it callable as a static method
         * from Java.
         */
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc) = bundleOf("nav_doc" to navDoc)
    }

}

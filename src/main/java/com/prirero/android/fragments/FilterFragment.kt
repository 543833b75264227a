/*
 * Shows an expandable list of filter groups built from a FiltersDocument read from the fragment
 * arguments, and lets the user pick choices in each group according to the adapter's choice mode.
 * The adapter's selectedChoices map holds the state the whole screen shares: group position to a
 * set of child positions. The click handlers change that map, and the Done and Clear all menu
 * items copy it into the document. The document is then placed in the previous back-stack entry's
 * saved state, and the fragment pops itself. onCreateView must run before any menu item is
 * clicked, because the adapter and screen are only set up there.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ExpandableListView
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import o.AnalyticsRouter as AnalyticsTracker
import common.FilterScreenViews
import o.FilterNavEvent as FilterTrackingEvent
import common.FiltersAdapter
import o.ServiceLocator
import android.util.Log.d
import java.util.Arrays

open class FilterFragment: CoreFragment() {

    private val TAG = "FilterFragment"
    private var filtersAdapter: FiltersAdapter? = null
    internal lateinit var screen: FilterScreenViews
    private var filtersDoc: FiltersDocument? = null
    /**
     * Set to true on every child click, even one that leaves the selection unchanged; only
     * trackFilterEvent reads it.
     */
    private var isAFilterModified = false

    companion object  {
        /**
         * Builds the arguments that getFiltersDoc and getFilteringFragmentId read back, so the
         * keys must match them; with a null document the key is left out, and onCreateView then
         * fails on its non-null assertion.
         */
        @JvmStatic
        fun filterArgs(fragmentId: String?, filtersDoc: FiltersDocument?) = Bundle()
                .apply {
                    putString("nav_fragment_under_filtering_id", fragmentId)
                    filtersDoc?.let {
                        putSerializable("doc_of_filters_with_choices", it)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = true
    }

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
        val view = inflateFragmentView(inflater, container, R.layout.fragment_filter) as ViewGroup

        setHasOptionsMenu(true)

        screen = FilterScreenViews(view).apply {
            // Contrast modes other than the default repaint the container and the list with the
            // Background3 colour, falling back to black.
            if (contrast.appearance != ContrastModeHelper.Appearance.Default) {
                binding.root.findViewById<View>(R.id.filtersCL)
                        .setBackgroundColor(
                                contrast.getColor(ContrastModeColor.Background3, Color.BLACK)
                        )
                binding.root.findViewById<ExpandableListView>(R.id.filters_list)
                        .setBackgroundColor(
                                contrast.getColor(ContrastModeColor.Background3, Color.BLACK)
                        )
            }
        }

        // The non-null assertion below throws if getFiltersDoc returns null, whether from the
        // arguments or from a subclass override.
        filtersDoc = getFiltersDoc()
        filtersDoc!!.let { doc ->
            filtersAdapter = FiltersAdapter(
                activity,
                doc.availableFilters,
                doc.selectedFilterChoices
            )
            screen.run {
                binding.filtersList.setAdapter(filtersAdapter)
                binding.filtersList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                    filtersAdapter!!.let {
                        // Each mode edits selectedChoices for the clicked group only, apart from
                        // NONE and the custom 10001 mode, which reset every group.
                        when (it.choiceMode) {
                            AbsListView.CHOICE_MODE_NONE -> it.selectedChoices.clear()

                            AbsListView.CHOICE_MODE_SINGLE -> {
                                val selectedItems: HashSet<Int>? = it.selectedChoices[groupPosition]
                                // Single mode: with group 1 at {2}, clicking child 4 gives {4},
                                // while clicking child 2 again keeps {2}, so a choice cannot be
                                // unselected this way.
                                when {
                                    selectedItems == null -> {
                                        it.selectedChoices[groupPosition] = hashSetOf(childPosition)
                                    }
                                    selectedItems.contains(childPosition) -> Unit
                                    else -> {
                                        selectedItems.clear()
                                        selectedItems.add(childPosition)
                                    }
                                }
                            }
                            AbsListView.CHOICE_MODE_MULTIPLE -> {
                                val selectedItems: HashSet<Int>? = it.selectedChoices[groupPosition]
                                // Multiple mode toggles the child: {2} plus a click on 2 gives an
                                // empty set that stays in the map, and {2} plus a click on 4 gives
                                // {2, 4}.
                                when {
                                    selectedItems == null -> {
                                        it.selectedChoices[groupPosition] = hashSetOf(childPosition)
                                    }
                                    selectedItems.contains(childPosition) -> {
                                        selectedItems.remove(childPosition)
                                    }
                                    else -> {
                                        selectedItems.add(childPosition)
                                    }
                                }
                            }
                            AbsListView.CHOICE_MODE_MULTIPLE_MODAL -> {
                                throw RuntimeException("The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet")
                            }
                            // Non actual choice mode
                            10001 -> {
                                it.selectedChoices.clear()
                                it.selectedChoices[groupPosition] = hashSetOf(childPosition)
                            }
                        }
                        // Redraws the rows so checked states follow the edited map.
                        it.notifyDataSetChanged()
                    }
                    d(FiltersAdapter.TAG, "List position updated: ${filtersAdapter?.selectedChoices}")
                    isAFilterModified = true
                    // Returning false leaves the click unconsumed, so the list's own child-click
                    // handling still runs.
                    false
                }
                binding.filtersList.setOnGroupClickListener { _, _, groupPosition, id ->
                    d(TAG, "$groupPosition : $groupPosition ids: ${Arrays.toString(binding.filtersList.checkedItemIds)}\n id: $id")
                    // False lets the list expand or collapse the group as usual; this handler only
                    // logs.
                    false
                }
                filtersAdapter!!.let {
                    // Uses the same index into availableFilters and the adapter's groups, so it
                    // relies on the two lists being in the same order and on groupCount not
                    // exceeding availableFilters.
                    for (i in 0 until it.groupCount) {
                        if (!doc.availableFilters[i].isCollapsed) {
                            binding.filtersList.expandGroup(i)
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * Both items get translated titles and end in saveFiltersAndPopBack; if inflateMenu returns
     * null, no items are set up.
     */
    private fun inflateActionBar() {
        inflateMenu(R.menu.menu_filters)?.let { menu ->
            menu.findItem(R.id.menu_done).apply {
                title = ServiceLocator.translator().translate("general.done")
                setOnMenuItemClickListener {
                    saveFiltersAndPopBack()
                    true
                }
            }
            menu.findItem(R.id.menu_clear_all).apply {
                title = ServiceLocator.translator().translate("filters.clear_all")
                setOnMenuItemClickListener {
                    // Empties the map before saving, so the caller receives a document with no
                    // selected choices.
                    filtersAdapter!!.run {
                        selectedChoices.clear()
                        notifyDataSetChanged()
                    }
                    saveFiltersAndPopBack()
                    true
                }
            }
            Themer.applyMenuIcons(menu, ContrastModeColor.Primary)
        }
    }

    /**
     * Closes the screen and sends the tracking event before navigating. If filtersDoc is null it
     * only pops without returning a result; otherwise previousBackStackEntry must exist or the
     * assertion throws.
     */
    private fun saveFiltersAndPopBack() {
        screen.close()
        trackFilterEvent()
        NavHostFragment.findNavController(this).let {
            filtersDoc?.let { doc ->
                doc.selectedFilterChoices = filtersAdapter!!.selectedChoices
                it.previousBackStackEntry!!
                    .savedStateHandle
                    .set("com.prirero.android.fragments.FilterableNavFragment", doc)
            }
            it.popBackStack()
        }
    }

    /**
     * Runs only on the Done and Clear all paths. The event is sent only if the tracker accepts it
     * and the active event's user has not set doNotTrack; with no active event at all it is sent.
     */
    private fun trackFilterEvent() {
        // Tracks whether the filter fragment is closed by save (back button does not count)
        AnalyticsTracker.getInstance().run {
            val filterEvent = FilterTrackingEvent(isAFilterModified)
            if (AnalyticsTracker.isValid(filterEvent)) {
                val eventRepository = ServiceLocator.eventRepository()
                // Don't track if do not track.
                val doNotTrack = eventRepository.hasActiveEvent &&
                        eventRepository.activeEvent.user.doNotTrack
                if (!doNotTrack) {
                    track(filterEvent)
                }
            }
        }
    }

    /**
     * Open so subclasses can supply the document another way; the default throws if the fragment
     * has no arguments.
     */
    protected open fun getFiltersDoc(): FiltersDocument? {
        return arguments!!.getSerializable("doc_of_filters_with_choices") as FiltersDocument?
    }

    /**
     * Reads the id stored by filterArgs; nothing in this class calls it.
     */
    protected open fun getFilteringFragmentId(): String? {
        return arguments!!.getString("nav_fragment_under_filtering_id")
    }
}

/*
 * Opens the agenda app's partners list, whose rows are Alpine Labs, Iberia Med and Basel Bio, and
 * checks its toolbar. One test submits search queries through the toolbar's SearchView and clears
 * an empty result with the no-data button. The other opens the filter screen from its menu item,
 * taps the "ES" choice, confirms with done, and reads the rows of the list shown afterwards.
 */
package com.prirero.android.screens

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.FilterFragment
import com.prirero.android.fragments.ListNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The list screen's toolbar: its search narrows the rows (nothing matching shows the no-results
 * texts, whose button clears the search); its filter button opens the filters screen, whose choice
 * narrows the rows.
 */
@RunWith(RobolectricTestRunner::class)
class ListSearchFilterTest {
    /**
     * Waits until "Basel Bio" appears, so the list has loaded before the fragment is cast.
     */
    private fun openPartners(): Pair<com.prirero.android.PrireRoActivity, ListNavFragment> {
        val activity = AgendaApp.start()
        AgendaApp.openNav("partners")
        AgendaApp.settle(8000) { "Basel Bio" in AgendaApp.texts(AgendaApp.shown(activity)?.view) }
        return activity to AgendaApp.shown(activity) as ListNavFragment
    }

    private fun rows(list: CoreFragment) = AgendaApp.texts(list.requireView().findViewById<RecyclerView>(R.id.list))

    @Test
    fun searchNarrowsTheRowsAndTheNoResultsButtonClearsIt() {
        val (_, list) = openPartners()
        val search = list.toolbar!!.menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("iberia", true)
        // The condition is never true, so the whole wait runs before the rows are read.
        AgendaApp.settle(1000) { false }
        // The lowercase query "iberia" still matches "Iberia Med", so matching ignores case.
        assertEquals(listOf("Iberia Med"), rows(list))

        search.setQuery("nobody", true)
        AgendaApp.settle(1000) { false }
        assertTrue(AgendaApp.texts(list.view).containsAll(listOf("No results", "Clear filters")))
        list.requireView().findViewById<View>(R.id.no_data_button).performClick()
        AgendaApp.settle(1000) { false }
        // Clearing restores all three rows in their first order.
        assertEquals(listOf("Alpine Labs", "Iberia Med", "Basel Bio"), rows(list))
    }

    @Test
    fun filterScreenChoiceNarrowsTheRows() {
        val (activity, list) = openPartners()
        list.toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        AgendaApp.settle(3000) { AgendaApp.shown(activity) is FilterFragment }
        val filters = AgendaApp.shown(activity) as FilterFragment
        val choices = filters.requireView().findViewById<ExpandableListView>(R.id.filters_list)
        // Only the laid-out children are searched, and first throws if no "ES" row is among them.
        val spain = (0 until choices.childCount).map { choices.getChildAt(it) }.first { it is TextView && it.text.toString() == "ES" }
        choices.performItemClick(spain, choices.getPositionForView(spain), 0)
        filters.toolbar!!.menu.performIdentifierAction(R.id.menu_done, 0)
        AgendaApp.settle(3000) { AgendaApp.shown(activity) is ListNavFragment && "Basel Bio" !in AgendaApp.texts(AgendaApp.shown(activity)?.view) }

        // The shown fragment is read again rather than reusing list from before the filter screen.
        assertEquals(listOf("Iberia Med"), rows(AgendaApp.shown(activity) as CoreFragment))
    }
}

/*
 * Checks the agenda filters round trip end to end. AgendaApp starts the app and opens the agenda
 * NavDoc, and the toolbar's filter action opens AgendaFiltersFragment. The test reaches switches
 * and tag chips by walking the whole view tree with views and all, picking them by type and
 * position. It chooses options, clears them, chooses one again and applies. It then checks the
 * filters the agenda holds and reopens the screen through the applied-filters chip to see the
 * choice restored.
 */
package com.prirero.android.agenda

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.agenda.AgendaFiltersFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.roche.mytrialconnect.R
import o.TagChip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The agenda's filters screen, opened from the agenda's filter button with the categories of its
 * filters_ds: switches and tags choose options, "clear all" unchooses them, apply hands the choice
 * back to the agenda, whose filter chip opens the screen again with it.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaFiltersScreenTest {
    /**
     * Pre-order, depth-first list of the view followed by all its descendants; a null root gives
     * an empty list.
     */
    private fun views(view: View?): List<View> =
        listOf(view ?: return emptyList()) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Reified, so filterIsInstance can test for T at runtime.
     */
    private inline fun <reified T : View> all(view: View?): List<T> = views(view).filterIsInstance<T>()

    @Test
    fun chosenOptionsAreHandedBackToTheAgendaAndClearAllUnchoosesThem() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("agenda")
        // The agenda counts as ready once its day pager has an adapter; 8000 ms leaves room for
        // the cold start's sync.
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager)?.adapter != null }
        (AgendaApp.shown(activity) as CoreFragment).toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view != null && AgendaApp.shown(activity) is AgendaFiltersFragment }
        val filters = AgendaApp.shown(activity)!!.requireView()
        assertTrue(AgendaApp.texts(filters).containsAll(listOf("Hall A", "Hall B", "Track", "Oncology")))
        val clearAll = filters.findViewById<View>(R.id.agenda_filters_clear_all)
        // With nothing chosen, the clear-all button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, clearAll.visibility)

        all<SwitchCompat>(filters).first().performClick()
        // single() also fails the test unless the screen holds exactly one tag chip.
        all<TagChip>(filters).single().performClick()
        assertEquals(View.VISIBLE, clearAll.visibility)
        clearAll.performClick()
        // Clear all hides itself again once every choice is undone.
        assertEquals(View.INVISIBLE, clearAll.visibility)
        // Only the second switch is chosen when apply is tapped.
        all<SwitchCompat>(filters)[1].performClick()
        filters.findViewById<View>(R.id.agenda_filters_apply).performClick()
        AgendaApp.settle(8000) { (AgendaApp.shown(activity) as? AgendaNavFragment)?.isFilterChipVisible == true }

        val back = AgendaApp.shown(activity) as AgendaNavFragment
        // The one choice left comes back as a single map: field room with the one value b.
        assertEquals(listOf(mapOf("field" to "room", "value" to listOf("b"))), back.getFilters())
        back.requireView().findViewById<View>(R.id.appliedFiltersChip).performClick()
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view != null && AgendaApp.shown(activity) is AgendaFiltersFragment }
        // Reopened from the chip, the screen restores the applied choice: first switch off, second
        // on.
        assertEquals(listOf(false, true), all<SwitchCompat>(AgendaApp.shown(activity)!!.view).map { it.isChecked })
    }
}

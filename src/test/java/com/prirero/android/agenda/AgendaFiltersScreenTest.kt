package com.prirero.android.agenda

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.agenda.AgendaFiltersFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.fragments.agenda.FilterCategory
import com.prirero.android.fragments.agenda.FilterCategory.FilterCategoryMode
import com.prirero.android.fragments.agenda.FilterCategory.FilterOption
import com.roche.mytrialconnect.R
import o.TagChip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The agenda's filters screen, opened as the agenda opens it (its categories loaded): switches and
 * tags choose options, "clear all" unchooses them, apply hands the choice back to the agenda.
 * (From the start the categories can't load: see the README.)
 */
@RunWith(RobolectricTestRunner::class)
class AgendaFiltersScreenTest {
    private fun views(view: View?): List<View> =
        listOf(view ?: return emptyList()) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> all(view: View?): List<T> = views(view).filterIsInstance<T>()

    @Test
    fun chosenOptionsAreHandedBackToTheAgendaAndClearAllUnchoosesThem() {
        val activity = AgendaApp.start(eventActive = false)
        AgendaApp.openNav(activity, "agenda")
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager)?.adapter != null }
        val agenda = AgendaApp.shown(activity) as AgendaNavFragment
        val categories = arrayListOf(
            FilterCategory("Room", "room", FilterCategoryMode.List, listOf(FilterOption("Hall A", "a"), FilterOption("Hall B", "b"))),
            FilterCategory("Track", "track", FilterCategoryMode.Tags, listOf(FilterOption("Oncology", "onc"))))
        agenda.filterCategories = categories
        NavHostFragment.findNavController(agenda).navigate(R.id.to_fragment_agenda_filter,
            Bundle().apply { putSerializable("FiltersCategory", categories); putString("FiltersListId", "sessions") })
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view != null && AgendaApp.shown(activity) is AgendaFiltersFragment }
        val filters = AgendaApp.shown(activity)!!.requireView()
        val clearAll = filters.findViewById<View>(R.id.agenda_filters_clear_all)
        assertEquals(View.INVISIBLE, clearAll.visibility)

        all<SwitchCompat>(filters).first().performClick()
        all<TagChip>(filters).single().performClick()
        assertEquals(View.VISIBLE, clearAll.visibility)
        clearAll.performClick()
        assertEquals(View.INVISIBLE, clearAll.visibility)
        all<SwitchCompat>(filters)[1].performClick()
        filters.findViewById<View>(R.id.agenda_filters_apply).performClick()
        AgendaApp.settle(8000) { AgendaApp.shown(activity) is AgendaNavFragment && (AgendaApp.shown(activity) as AgendaNavFragment).isFilterChipVisible }

        val back = AgendaApp.shown(activity) as AgendaNavFragment
        assertEquals(listOf(mapOf("field" to "room", "value" to listOf("b"))), back.getFilters())
        assertTrue(back.isFilterChipVisible)
    }
}

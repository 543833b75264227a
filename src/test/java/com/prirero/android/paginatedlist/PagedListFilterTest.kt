package com.prirero.android.paginatedlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paged list's remote filters: a choice made on the filter screen narrows the server's list. */
@RunWith(RobolectricTestRunner::class)
class PagedListFilterTest {
    private fun find(view: View?, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The chosen filters are kept per list for the whole process. */
    @After
    fun clearChosenFilters() = o.ServiceLocator.getRemoteFiltersController().remove("/lists/speakers")

    @Test
    fun chosenFilterReloadsTheListWithTheMatchingRows() {
        val activity = AgendaApp.start()
        AgendaApp.openNav(activity, "speakers_paged")
        AgendaApp.settle(4000) { AgendaApp.texts(AgendaApp.shown(activity)?.view).contains("Chen Li") }
        (AgendaApp.shown(activity) as CoreFragment).toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        AgendaApp.settle(3000) { find(AgendaApp.shown(activity)?.view, "ES") != null }
        val filters = AgendaApp.shown(activity) as RemoteFiltersFragment
        find(filters.view, "ES")!!.performClick()
        AgendaApp.settle(500) { false }
        filters.toolbar!!.menu.performIdentifierAction(R.id.menu_done, 0)
        AgendaApp.settle(4000) { AgendaApp.shown(activity) is PaginatedListNavFrg && find(AgendaApp.shown(activity)?.view, "Ada Keller") == null }

        assertEquals(listOf("ES", "Ben Ortiz"), AgendaApp.texts(AgendaApp.shown(activity)?.view).filter { it != "All speakers" })
    }
}

package com.prirero.android.agenda

import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The agenda NavDoc opens the agenda: its calendar data source gives the day strip and the day pager. */
@RunWith(RobolectricTestRunner::class)
class AgendaScreenTest {
    @Test
    fun agendaNavDocShowsTheCalendarDaysWithAPageForEachEnabledDay() {
        val activity = AgendaApp.start(eventActive = false)
        AgendaApp.openNav(activity, "agenda")
        AgendaApp.settle { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager)?.adapter != null }
        val agenda = AgendaApp.shown(activity) as AgendaNavFragment
        val pager = agenda.requireView().findViewById<ViewPager>(R.id.sessions_pager)

        assertTrue(AgendaApp.texts(agenda.view).containsAll(listOf("Agenda", "Tue", "Wed", "Thu")))
        // the disabled Tuesday has no page; the selected day (Wednesday) is the first page
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
    }
}

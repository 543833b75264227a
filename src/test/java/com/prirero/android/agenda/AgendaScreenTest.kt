/*
 * Opens agenda NavDocs through AgendaApp and checks what AgendaNavFragment builds from its
 * calendar data: the day strip's texts, the number of pager pages and which one is current. open
 * starts the app, sends opennav and waits until the pager has an adapter. It then idles another
 * 300 ms so posted work finishes before the assertions. One test checks that a page swiped to
 * survives a trip to the filters screen and back; another opens a one-day NavDoc.
 */
package com.prirero.android.agenda

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.agenda.AgendaFiltersFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.roche.mytrialconnect.R
import o.DayPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The agenda NavDoc opens the agenda (event active): its calendar data source gives the day strip and the day pager. */
@RunWith(RobolectricTestRunner::class)
class AgendaScreenTest {
    private fun open(navId: String): AgendaNavFragment {
        val activity = AgendaApp.start()
        AgendaApp.openNav(navId)
        AgendaApp.settle(8000) { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager)?.adapter != null }
        // A condition that is never true makes settle simply run the main looper for 300 ms.
        AgendaApp.settle(300) { false }
        return AgendaApp.shown(activity) as AgendaNavFragment
    }

    @Test
    fun agendaNavDocShowsTheCalendarDaysWithAPageForEachEnabledDay() {
        val agenda = open("agenda")
        val pager = agenda.requireView().findViewById<ViewPager>(R.id.sessions_pager)

        assertTrue(AgendaApp.texts(agenda.view).containsAll(listOf("Agenda", "Tue", "Wed", "Thu")))
        // the disabled Tuesday has no page; the selected day (Wednesday) is the first page
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun theDaySwipedToIsShownAgainOnReturningFromTheFilters() {
        val agenda = open("agenda")
        val activity = agenda.requireActivity()
        // Setting currentItem directly plays the swipe.
        agenda.requireView().findViewById<ViewPager>(R.id.sessions_pager).currentItem = 1 // swiped to Thursday
        agenda.toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        // The same fragment object is kept; its parent manager's primary fragment tells when the
        // filters screen is on top.
        AgendaApp.settle(8000) { agenda.parentFragmentManager.primaryNavigationFragment is AgendaFiltersFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        // On return the fragment gets a new view, so the pager is looked up again rather than
        // reused.
        AgendaApp.settle(8000) { agenda.view?.findViewById<ViewPager>(R.id.sessions_pager)?.adapter != null }
        AgendaApp.settle(300) { false }

        // Index 1 (Thursday) survives the rebuilt view.
        assertEquals(1, agenda.requireView().findViewById<ViewPager>(R.id.sessions_pager).currentItem)
    }

    @Test
    fun aOneDayAgendaShowsItsDayWithoutTheDayStrip() {
        val agenda = open("agenda_day")
        val pager = agenda.requireView().findViewById<ViewPager>(R.id.sessions_pager)

        assertEquals(1, pager.adapter!!.count)
        assertTrue(AgendaApp.texts(agenda.view).contains("Workshop day"))
        // With a single day, the day strip is GONE rather than merely hidden.
        assertEquals(View.GONE, agenda.requireView().findViewById<DayPickerView>(R.id.dayPicker).visibility)
    }
}

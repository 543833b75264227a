package com.prirero.android.agenda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.FilterFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.ui.views.agenda.TitlePageIndicator
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sessions-list NavDoc opens the sessions screen: its sessions in one page per day, the first
 * day's rows shown, the day titles drawn above the pager with the current day in the selected colour;
 * its search and the filter screen's choice narrow the day's rows, also after another screen and back.
 */
@RunWith(RobolectricTestRunner::class)
class SessionsListTest {
    /** The titles the indicator draws, each with the colour it is drawn in. */
    private fun drawnTitles(indicator: TitlePageIndicator): Map<String, Int> {
        val drawn = LinkedHashMap<String, Int>()
        indicator.draw(object : Canvas(Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn[text] = paint.color }
        })
        return drawn
    }

    @Test
    fun sessionsListShowsOnePagePerDayUnderItsTitles() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("sessions")
        val pager = { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager) }
        AgendaApp.settle(8000) { (pager()?.adapter?.count ?: 0) > 0 && "Opening keynote" in AgendaApp.texts(pager()) }

        assertTrue(AgendaApp.shown(activity) is SessionsNavFragment)
        assertTrue("Opening keynote" in AgendaApp.texts(pager()))
        val indicator = AgendaApp.shown(activity)!!.requireView().findViewById<TitlePageIndicator>(R.id.indicator)
        assertTrue(indicator.isShown)
        // the theme names no title colour for the sessions screen: the current day is white, the others black
        assertEquals(mapOf("Wed 16" to Color.WHITE, "Thu 17" to Color.BLACK), drawnTitles(indicator))
    }

    @Test
    fun searchAndFiltersNarrowTheDayAndStayAfterAnotherScreen() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("sessions")
        val sessions = { AgendaApp.shown(activity) as? SessionsNavFragment }
        val pager = { sessions()?.view?.findViewById<ViewPager>(R.id.sessions_pager) }
        // the rows of the page shown: the pager resumes only its current page
        val rows = { sessions()?.childFragmentManager?.fragments?.filter { it.isResumed }?.flatMap { AgendaApp.texts(it.view) } ?: emptyList() }
        AgendaApp.settle(8000) { (pager()?.adapter?.count ?: 0) > 1 }
        pager()!!.setCurrentItem(1, false)
        AgendaApp.settle(1000) { "Closing remarks" in rows() }

        val search = { sessions()!!.toolbar!!.menu.findItem(R.id.menu_search).actionView as SearchView }
        search().setQuery("oncology", true)
        AgendaApp.settle(1000) { false }
        assertEquals(listOf("Oncology panel", "Oncology workshop"), rows())

        fun filterScreen(tap: (FilterFragment) -> Unit) {
            sessions()!!.toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
            AgendaApp.settle(3000) { AgendaApp.shown(activity) is FilterFragment }
            tap(AgendaApp.shown(activity) as FilterFragment)
            AgendaApp.settle(3000) { sessions() != null }
            AgendaApp.settle(1000) { false }
        }
        filterScreen { filters ->
            val choices = filters.requireView().findViewById<ExpandableListView>(R.id.filters_list)
            val hallB = (0 until choices.childCount).map { choices.getChildAt(it) }.first { it is TextView && it.text.toString() == "Hall B" }
            choices.performItemClick(hallB, choices.getPositionForView(hallB), 0)
            filters.toolbar!!.menu.performIdentifierAction(R.id.menu_done, 0)
        }
        assertEquals(listOf("Oncology workshop"), rows())

        AgendaApp.openNav("wall")
        AgendaApp.settle(3000) { sessions() == null }
        activity.onBackPressedDispatcher.onBackPressed()
        AgendaApp.settle(3000) { sessions() != null }
        AgendaApp.settle(1000) { false }
        assertEquals(1, pager()!!.currentItem)
        assertEquals(setOf("Wed 16", "Thu 17"), drawnTitles(sessions()!!.requireView().findViewById(R.id.indicator)).keys)
        assertEquals(listOf("Oncology workshop"), rows())

        search().setQuery("", true)
        filterScreen { it.toolbar!!.menu.performIdentifierAction(R.id.menu_clear_all, 0) }
        assertEquals(listOf("Oncology panel", "Oncology workshop", "Closing remarks"), rows())
    }
}

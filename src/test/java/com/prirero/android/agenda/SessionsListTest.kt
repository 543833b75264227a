package com.prirero.android.agenda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.viewpager.widget.ViewPager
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
 * day's rows shown, the day titles drawn above the pager with the current day in the selected colour.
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
}

package com.prirero.android.agenda

import androidx.viewpager.widget.ViewPager
import com.prirero.android.fragments.SessionsNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sessions-list NavDoc opens the sessions screen: its sessions in one page per day, the first day's rows shown. */
@RunWith(RobolectricTestRunner::class)
class SessionsListTest {
    @Test
    fun sessionsListShowsOnePagePerDay() {
        val activity = AgendaApp.start()
        AgendaApp.openNav(activity, "sessions")
        val pager = { AgendaApp.shown(activity)?.view?.findViewById<ViewPager>(R.id.sessions_pager) }
        AgendaApp.settle(8000) { (pager()?.adapter?.count ?: 0) > 0 && "Opening keynote" in AgendaApp.texts(pager()) }

        assertTrue(AgendaApp.shown(activity) is SessionsNavFragment)
        val adapter = pager()!!.adapter!!
        assertEquals(listOf("Wed 16", "Thu 17"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        assertTrue("Opening keynote" in AgendaApp.texts(pager()))
    }
}

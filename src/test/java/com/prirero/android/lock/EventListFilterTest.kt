/*
 * Builds EventListFilterLayout directly in a themed context and finds its tabs by their FilterType
 * view tags. It checks that ALL starts selected and that TESTING is GONE. It also checks that two
 * taps on the PAST tab reach the FilterListener only once while leaving that tab selected.
 */
package com.prirero.android.lock

import android.view.ContextThemeWrapper
import android.view.View
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.eventlist.view.EventListFilterLayout.FilterType
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The event list's time filter tabs: a tap selects a filter once; the testing tab stays hidden. */
@RunWith(RobolectricTestRunner::class)
class EventListFilterTest {
    @Test
    fun aTapSelectsAFilterOnce() {
        // ContextThemeWrapper applies Theme_PrireRo to the application context that the layout is
        // built in.
        val layout = EventListFilterLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo))
        // Records every type the listener receives, so repeated or extra callbacks show up in the
        // list.
        val chosen = ArrayList<FilterType?>()
        layout.setListener(object : EventListFilterLayout.FilterListener {
            override fun onFilterSelected(type: FilterType?) { chosen.add(type) }
        })
        assertEquals(View.GONE, layout.findViewWithTag<View>(FilterType.TESTING).visibility)
        layout.findViewWithTag<View>(FilterType.PAST).performClick()
        // The second tap lands on the tab that is already selected and must not reach the
        // listener, so chosen holds PAST exactly once.
        layout.findViewWithTag<View>(FilterType.PAST).performClick()
        assertEquals(listOf(FilterType.PAST), chosen)
        assertTrue(layout.findViewWithTag<View>(FilterType.PAST).isSelected)
    }

    @Test
    fun theAllTabIsSelectedAtFirst() {
        val layout = EventListFilterLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo))
        assertTrue(layout.findViewWithTag<View>(FilterType.ALL).isSelected)
    }
}

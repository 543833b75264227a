/*
 * Builds a DayPickerView directly and gives it three days with the middle one disabled. It lays
 * the view out at 1000 by 200 pixels, then clicks every child and records the positions the
 * listener reports. Only position 2 is expected, because 0 is already selected and 1 is disabled.
 */
package com.prirero.android.agenda

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.prirero.android.models.agenda.DayInfo
import com.roche.mytrialconnect.R
import o.DayPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The agenda's day strip: one item per calendar day, disabled days dimmed and not pickable. */
@RunWith(RobolectricTestRunner::class)
class DayPickerTest {
    @Test
    fun onlyEnabledDaysOtherThanTheSelectedOneArePicked() {
        val picker = DayPickerView(RuntimeEnvironment.getApplication())
        val picked = mutableListOf<Int>()
        picker.setListener { picked.add(it) }
        picker.setDays(listOf(DayInfo("12", "Mon"), DayInfo("13", "Tue", isEnabled = false), DayInfo("14", "Wed")))
        picker.selectedPosition = 0
        // The view is measured and laid out before its children are inspected.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 1000, 200)

        assertEquals(3, picker.childCount)
        assertEquals("13", picker.getChildAt(1).findViewById<TextView>(R.id.day).text.toString())
        // The disabled day's text is dimmed to 0.38 alpha.
        assertEquals(0.38f, picker.getChildAt(1).findViewById<View>(R.id.day).alpha)
        assertFalse(picker.getChildAt(1).isClickable)
        (0 until 3).forEach { picker.getChildAt(it).performClick() }
        // Clicks on the selected day 0 and the disabled day 1 report nothing; only day 2 reaches
        // the listener.
        assertEquals(listOf(2), picked)
    }
}

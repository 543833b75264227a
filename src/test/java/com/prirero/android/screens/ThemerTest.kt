package com.prirero.android.screens

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.prirero.android.helpers.Themer
import com.prirero.android.utils.ObjectMapperFactory
import common.ProgressColorTarget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemerTest {
    private fun node(json: String) = ObjectMapperFactory.getMapper().readTree(json)

    @Test
    fun progressColoursFallBackToTheirTintKeys() {
        val set = mutableMapOf<String, Int>()
        val target = object : ProgressColorTarget {
            override fun setBackgroundColor(color: Int) { set["track"] = color }
            override fun setProgressColor(color: Int) { set["progress"] = color }
        }
        Themer.applyProgressBar("bar", target, node("""{"bar": {"progression_tint_color": "#FF0000", "track_tint_color": "#00FF00"}}"""))
        assertEquals(mapOf("track" to Color.GREEN, "progress" to Color.RED), set)
    }

    @Test
    fun textAlignmentSetsGravityAndUnknownAlignmentLeavesIt() {
        val view = TextView(RuntimeEnvironment.getApplication())
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "center"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "diagonal"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
    }
}

/*
 * Applies JSON style trees for the key "title" to fresh TextViews through Themer.applyTextStyle,
 * then reads back the gravity and text colour it set.
 */
package com.prirero.android.screens

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.prirero.android.helpers.Themer
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemerTest {
    /**
     * Parses JSON into a tree with the app's shared object mapper.
     */
    private fun node(json: String) = ObjectMapperFactory.getMapper().readTree(json)

    @Test
    fun textAlignmentSetsGravityAndUnknownAlignmentLeavesIt() {
        val view = TextView(RuntimeEnvironment.getApplication())
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "center"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
        // This runs on the view the first call centred, and an unknown alignment keeps CENTER
        // rather than resetting it.
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "diagonal"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
    }

    @Test
    fun anRgbaColourWithAlphaOneIsOpaque() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // Alpha 1 is fully opaque, so the colour equals Color.rgb, whose alpha is 255.
        Themer.applyTextStyle("title", view, node("""{"title": {"font_color": "rgba(200, 30, 40, 1)"}}"""), null)
        assertEquals(Color.rgb(200, 30, 40), view.currentTextColor)
    }

    @Test
    fun twoMatchingSelectorBlocksBothApply() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // #C81E28 is 200, 30, 40. Both the "_android" and "_phone" blocks match here, so the
        // colour and the alignment both apply.
        Themer.applyTextStyle("title", view, node("""{"title": {"_android": {"font_color": "#C81E28"}, "_phone": {"alignment": "center"}}}"""), null)
        assertEquals(Color.rgb(200, 30, 40), view.currentTextColor)
        assertEquals(Gravity.CENTER, view.gravity)
    }
}

package com.prirero.android.screens

import android.view.Gravity
import android.widget.TextView
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemerTest {
    private fun node(json: String) = ObjectMapperFactory.getMapper().readTree(json)

    @Test
    fun textAlignmentSetsGravityAndUnknownAlignmentLeavesIt() {
        val view = TextView(RuntimeEnvironment.getApplication())
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "center"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
        Themer.applyTextStyle("title", view, node("""{"title": {"alignment": "diagonal"}}"""), null)
        assertEquals(Gravity.CENTER, view.gravity)
    }

    /** A NavDoc's screen style is the theme's section of its type (not of its id), else the default. */
    @Test
    fun aNavDocsStyleIsItsTypesSectionElseTheDefault() {
        val theme = EventTheme(node("""{"default": {"k": "d"}, "list_nav": {"k": "type"}, "speakers": {"k": "id"}}"""), false)
        val doc = { json: String -> ObjectMapperFactory.getMapper().readValue(json, NavDoc::class.java) }
        assertEquals("type", theme.getNav(doc("""{"_id": "speakers", "type": "list_nav"}""")).path("k").asText())
        assertEquals("d", theme.getNav(doc("""{"_id": "speakers", "type": "enum_nav"}""")).path("k").asText())
    }
}

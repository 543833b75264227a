package com.prirero.android.models

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.prirero.android.models.navdocsections.ActionBarButtonData
import com.prirero.android.models.navdocsections.LiveSlidesSettings
import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.RenderValues
import o.MustacheHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDocSectionsTest {
    private val mapper = jacksonObjectMapper()

    @Test
    fun liveSlidesSectionReadsFromJsonAndRendersItsUrl() {
        val settings = mapper.readValue(
            """{"session_id":"s 42","refresh_interval":5,"session_url":""}""", LiveSlidesSettings::class.java)
        assertTrue(settings.isValid)
        assertEquals(5, settings.refreshInterval)
        assertEquals(30, settings.timeOutToCancelRequest)
        // empty session_url: the default template, with only {{{session_id}}} given a value
        assertEquals("/_fphandler/api/v1/eid//slidesession/s 42/slide", settings.liveSlidesUrl)
        assertFalse(mapper.readValue("{}", LiveSlidesSettings::class.java).isValid)
    }

    @Test
    fun actionBarButtonReadsItsTitleAndNavEvents() {
        val button = mapper.readValue(
            """{"type":"button","title":"Save","on":[{"type":"tap","target":"app://nav/1"},
               {"type":"last_page_tap","target":"x"}]}""", ActionBarButtonData::class.java)
        assertTrue(button.isValid)
        assertEquals("Save", button.title)
        assertEquals(NavEvent.NavEventType.Tap, button.navEventSpecs[0].type)
        assertEquals("app://nav/1", button.navEventSpecs[0].target)
        assertEquals(NavEvent.NavEventType.LastPageTap, button.navEventSpecs[1].type)
        assertFalse(mapper.readValue("""{"type":"Button"}""", ActionBarButtonData::class.java).isValid)
    }

    @Test
    fun navigationBarActionReadsItsScriptAndRendersItsIconOnce() {
        val action = com.prirero.android.utils.ObjectMapperFactory.getMapper().readValue(
            """{"title":"Scan {{x}}","action_key":"scan","icon_url":"{{cdn}}/i.png","path":"scripts/scan","params":{"a":1}}""",
            com.prirero.android.models.actions.NavigationBarAction::class.java)
        assertEquals("/i.png", action.iconUrl)
        assertEquals("Scan {{x}}", action.title)
        assertEquals("scan", action.actionKey)
        assertEquals("scripts/scan", action.path)
        assertEquals(mapOf("a" to 1), action.params)
    }

    @Test
    fun templatesRenderEscapedRawMissingAndNestedValues() {
        val values = RenderValues().apply { put("name", "A&B"); put("id", "7") }
        assertEquals("A&amp;B A&B []", MustacheHelper.render("{{name}} {{{name}}} [{{missing}}]", values))
        assertEquals("{{name}}", MustacheHelper.render("{{name}}", DoNotRenderValues.INSTANCE))
        assertEquals("", MustacheHelper.render("{{#name}}unclosed", values))
        val rendered = MustacheHelper.renderMap(mapOf("k{{id}}" to listOf("v{{id}}", 3)), values)
        assertEquals(mapOf("k7" to listOf("v7", 3)), rendered)
    }
}

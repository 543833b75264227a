/*
 * Checks MustacheHelper against RenderValues: {{x}} escapes HTML, {{{x}}} keeps the raw text, and
 * a missing key renders empty. DoNotRenderValues leaves tags untouched, an unclosed section yields
 * an empty string, and renderMap renders keys and the strings in nested lists while keeping
 * numbers as they are.
 */
package com.prirero.android.models

import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.RenderValues
import o.MustacheHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDocSectionsTest {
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

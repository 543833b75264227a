package com.prirero.android.models

import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Test
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NavDocJsonTest {
    @Test
    fun storedNavDocsReadIntoTheirTypesWithTheirDataSources() {
        val mapper = ObjectMapperFactory.getMapper()
        val navs = mapper.readTree(File("stubs/server/data/events/demo/navs.json"))["navs"]
        val home = mapper.convertValue(navs["home"], NavDoc::class.java)
        assertEquals("home", home.id)
        assertEquals(DataSource.Type.JavaScript, home.dataSource.sourceType)
        assertEquals("home/blocks", home.dataSource.jsPath)
        val speakers = mapper.convertValue(navs["speakers"], NavDoc::class.java)
        assertEquals(DataSource.Type.URL, speakers.dataSource.sourceType)
        assertEquals("/lists/speakers", speakers.dataSource.sourceUrl)
        val inline = mapper.convertValue(mapOf("type" to "enum_nav", "data_source" to mapOf("type" to "odd")), NavDoc::class.java)
        assertEquals(DataSource.Type.UNDEFINED, inline.dataSource.sourceType)
        assertFalse(inline.dataSource.isEnabled)
        assertTrue(home.dataSource.isEnabled)
        assertNull(inline.navEventSpecs)
    }

    @Test
    fun navDocsOfTheirOwnTypeReadIntoTheirClasses() {
        val mapper = ObjectMapperFactory.getMapper()
        val web = mapper.convertValue(mapOf("type" to "webview_nav", "url" to "https://x/{{a}}", "no_cache" to true), NavDoc::class.java)
        assertEquals("https://x/{{a}}", (web as WebViewNavDoc).url)
        assertTrue(web.isNoCache)
        assertEquals(emptyMap<String, Any>(), web.pageParams)
        val pdf = mapper.convertValue(mapOf("type" to "document_nav", "doc_location" to "files/a.pdf",
            "live_slides" to mapOf("session_id" to "s1")), NavDoc::class.java) as DocumentNavDoc
        assertTrue(pdf.isLiveSlidesEnabled)
        assertEquals("/_fphandler/api/v1/eid//slidesession/s1/slide", pdf.liveSlidesSettings.liveSlidesUrl)
        val scanner = mapper.convertValue(mapOf("type" to "scanner_nav", "actions" to mapOf("scan" to mapOf("path" to "qr/scan"))),
            NavDoc::class.java) as com.prirero.android.models.navdoc.ScannerNavDoc
        assertEquals("qr/scan", scanner.actions.scan.path)
        assertNull(scanner.actions.dismiss)
        val agenda = mapper.convertValue(mapOf("type" to "agenda_nav", "no_results" to mapOf("label" to "None")),
            NavDoc::class.java) as com.prirero.android.models.navdoc.AgendaNavDoc
        assertEquals("None", agenda.noResults.label)
        assertNull(agenda.noContent.label)
        assertFalse(mapper.convertValue(mapOf("type" to "document_nav", "live_slides" to emptyMap<String, Any>()), DocumentNavDoc::class.java).isLiveSlidesEnabled)
    }
}

package com.prirero.android.models

import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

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
        assertNull(inline.navEventSpecs)
    }
}

package com.prirero.android.screens

import com.fasterxml.jackson.core.JsonProcessingException
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import o.DocMapListTypeReference
import o.JsonCollector
import o.JsonDecodeStreamAdapter
import o.StringCollector
import o.StringHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonListFlowTest {
    @Test
    fun missingStringsAreDroppedAndEachStringGivesOneList() = runBlocking {
        val source = flowOf(StringHolder("[{title: 'Speakers'}]"), null, StringHolder(null), StringHolder("[]"))
        val lists = JsonCollector(StringCollector(source), DocMapListTypeReference()).toList()
        assertEquals(listOf(listOf(mapOf("title" to "Speakers")), emptyList<Map<String, Any?>>()), lists)
    }

    @Test
    fun malformedJsonEndsCollection() {
        val flow = JsonDecodeStreamAdapter(flowOf("[{\"a\": 1}]", "[{"), DocMapListTypeReference())
        assertThrows(JsonProcessingException::class.java) { runBlocking { flow.toList() } }
    }
}

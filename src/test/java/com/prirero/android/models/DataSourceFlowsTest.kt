package com.prirero.android.models

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.ReadValueFlow
import com.prirero.android.models.ds.ReloadStringFlow
import com.prirero.android.models.ds.ReloadTypedFlow
import com.prirero.android.models.ds.SourceLoaderLoadDataFlow6
import com.prirero.android.models.ds.SourceLoaderLoadDataFlow6Part3
import com.prirero.android.models.ds.SourceLoaderReloadError
import common.CachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataSourceFlowsTest {
    private val rows = object : TypeReference<List<Map<String, Any?>>>() {}

    @Test
    fun cachedResponsesDecodeSkippingEmptyOnes() = runBlocking {
        val cached = flowOf(CachedResponse("""[{"title":"Keynote","slot":1}]"""), null, CachedResponse(null))
        val decoded = SourceLoaderLoadDataFlow6Part3(SourceLoaderLoadDataFlow6(cached), rows).toList()
        assertEquals(listOf(listOf(mapOf("title" to "Keynote", "slot" to 1))), decoded)
    }

    @Test
    fun cachedTextsParseWhileNonTextOrBrokenBodiesFailButReportedErrorsDoNot() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val typed = ReloadTypedFlow(ReloadStringFlow(flowOf(CachedResponse(null), CachedResponse("[]"))) as Flow<Any>,
            rows as TypeReference<Any>)
        assertEquals(listOf(emptyList<Any>()), typed.toList())
        assertThrows(ClassCastException::class.java) { runBlocking { ReloadTypedFlow(flowOf(42), rows as TypeReference<Any>).toList() } }
        @Suppress("UNCHECKED_CAST")
        val broken = ReadValueFlow(flowOf<Any?>("[{"), rows as TypeReference<Any?>)
        assertThrows(com.fasterxml.jackson.core.JsonProcessingException::class.java) { runBlocking { broken.toList() } }
        SourceLoaderReloadError().invoke(FlowCollector { }, IllegalStateException("offline"))
    }
}

package com.prirero.android.net

import androidx.preference.PreferenceManager
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.App
import o.GetRequest
import o.PostWithParamsRequest
import o.PrireRoRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** A document posted to the event's node is read back; a path the node has nothing at fails with its status. */
@RunWith(RobolectricTestRunner::class)
class NodeRequestTest {
    private val server = StubServer.shared()

    @Test
    fun postedDocumentIsReadBackAndMissingOneFails() = runBlocking {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val repository = PrireRoRepository()
        val base = server.nodeUrl() + "/api/v1/eid/demo/"

        val posted = PostWithParamsRequest(repository, base + "net-test/note", mapOf("title" to "Hello"), mapOf()).execute()
        assertEquals("Hello", ((posted as NetworkResult.Success).data as Map<*, *>)["title"])
        val read = GetRequest(repository, base + "net-test/note", mapOf("pid" to "p1")).execute()
        assertEquals("Hello", ((read as NetworkResult.Success).data as Map<*, *>)["title"])

        val missing = GetRequest(repository, base + "net-test/none", mapOf()).execute()
        assertEquals(404, (missing as NetworkResult.Error).httpCode)
    }
}

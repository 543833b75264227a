package com.prirero.android.pdfapp

import androidx.preference.PreferenceManager
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.App
import o.LiveStreamRepository
import o.submitFormCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** A form posted to an event's node is stored there; a refused post comes back as an error with its status. */
@RunWith(RobolectricTestRunner::class)
class SubmitFormCallTest {
    private val server = StubServer.shared()

    @Test
    fun postsTheFormAndReportsARefusal() = runBlocking {
        PreferenceManager.getDefaultSharedPreferences(App.context)
            .edit().putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val repository = LiveStreamRepository()
        val url = server.nodeUrl().trimEnd('/') + "/api/v1/eid/demo/forms/feedback"
        val posted = repository.submitFormCall(url, mapOf("rating" to "5")) as NetworkResult.Success
        assertEquals("5", (posted.data as Map<*, *>)["rating"])
        val stored = repository.api.liveStreamGet(url).body() as Map<*, *>
        assertEquals("5", stored["rating"])
        val refused = repository.submitFormCall(server.baseUrl() + "no-such-path", mapOf("a" to "b")) as NetworkResult.Error
        assertEquals(404, refused.httpCode)
    }
}

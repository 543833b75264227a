/*
 * Sets an active event whose node URL is the stub server's, then reads live streams by id through
 * LiveStreamRepository. A known id gives a Success carrying the stream's data, and an unknown id
 * gives an Error carrying the HTTP status (404 here).
 */
package com.prirero.android.functions

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import o.EventSession
import o.LiveStreamRepository
import o.liveStreamGetCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LiveStreamGetTest {
    @After
    fun deactivate() {
        // The active event lives on a shared singleton, so it is cleared after each test so that
        // no other test starts with it set.
        EventSession.getInstance().activeEvent = null
    }

    @Test
    fun readsTheActiveEventsStreamAndReportsAnUnknownOne() = runBlocking {
        EventSession.getInstance().activeEvent = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = StubServer.shared().nodeUrl() }
        val repository = LiveStreamRepository()
        // The cast fails the test if the call did not succeed.
        val stream = repository.liveStreamGetCall("live1") as NetworkResult.Success
        assertEquals("Opening keynote (live)", (stream.data as Map<*, *>)["title"])
        assertEquals(404, (repository.liveStreamGetCall("nope") as NetworkResult.Error).httpCode)
    }
}

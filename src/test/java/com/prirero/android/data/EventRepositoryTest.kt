/*
 * Builds an EventRepository by hand over an in-memory Room database and a Retrofit ApiService
 * aimed at the StubServer's base URL. It saves and activates a demo event whose node URL is the
 * server's node. The test then checks the event from several sides: lookup by activation code,
 * ActiveEventTracker, EventLookupLambda, the DAO's active event, and a request routed to the
 * stored node URL.
 */
package com.prirero.android.data

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import common.newMethodInvoker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import o.ActiveEventTracker
import o.ApiEndpoints
import o.ApiService
import o.App
import o.EventLookupLambda
import o.EventRepository
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubserver.StubServer

/** An activated event is stored in the app's database, and its node URL is where its requests go. */
@RunWith(RobolectricTestRunner::class)
class EventRepositoryTest {
    private val server = StubServer.shared()
    private lateinit var database: PrireRoDB

    private suspend fun activatedRepository(): EventRepository {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val service = Retrofit.Builder().baseUrl(ApiEndpoints.baseUrl()).client(OkHttpClient())
            .addConverterFactory(EventRepository.converterFactory()).build().create(ApiService::class.java)
        // In-memory database: nothing from this test persists after it.
        database = Room.inMemoryDatabaseBuilder(App.context, PrireRoDB::class.java).build()
        val repository = EventRepository(service, database)
        val event = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl(); actCode = "DEMO2026" }
        repository.saveEvent(event)
        repository.activateEvent(event)
        return repository
    }

    @Test
    fun activatedEventIsStoredAndItsNodeAnswers() = runBlocking {
        val repository = activatedRepository()

        assertTrue(repository.hasEventWithActCode("DEMO2026"))
        val tracker = ActiveEventTracker(repository)
        assertTrue(tracker.isEventActive("demo", "p1"))
        var found: PrireRoEvent? = null
        // The trailing () invokes the lambda at once; its callback fills found.
        EventLookupLambda({ found = it }, tracker, "demo", "p1")()
        assertEquals("DEMO2026", found!!.actCode)
        // Room rejects queries on the main thread by default, so the DAO is read on the IO
        // dispatcher.
        val stored = withContext(Dispatchers.IO) { database.eventDao().activeEvent }
        assertEquals(server.nodeUrl(), stored.nodeUrl)
        // The URL is built from the stored node URL and event id, so a JSON object coming back
        // shows that requests reach the stored node.
        val session = repository.request("GET", stored.nodeUrl.newMethodInvoker(stored.eid) + "/session", null, mapOf(), true)
        assertTrue(session!!.startsWith("{"))
    }
}

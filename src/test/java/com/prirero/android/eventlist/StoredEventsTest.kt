/*
 * Saves two events through an EventRepository backed by an in-memory Room database, then activates
 * each of them in turn. It checks that the DAO's flow lists both events in order with only the
 * last activated one flagged, and that the live active-event query loads that same event.
 */
package com.prirero.android.eventlist

import androidx.room.Room
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.App
import o.ApiService
import o.EventRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit

/** The event list reads the stored events, and the one activated last is the active one. */
@RunWith(RobolectricTestRunner::class)
class StoredEventsTest {
    @Test
    fun storedEventsAreListedAndTheActivatedOneIsFlagged() = runBlocking {
        // Room refuses queries on the main thread unless allowMainThreadQueries is set, and the
        // DAO reads below run on the test thread inside runBlocking.
        val database = Room.inMemoryDatabaseBuilder(App.context, PrireRoDB::class.java).allowMainThreadQueries().build()
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(ApiService::class.java)
        val repository = EventRepository(service, database)
        val first = PrireRoEvent("e1", "p1", listOf("en"))
        val second = PrireRoEvent("e2", "p1", listOf("en"))
        repository.saveEvent(first)
        repository.saveEvent(second)
        // Both events are activated in turn, so the assertions show that activating e2 clears the
        // flag on e1 rather than adding a second active event.
        repository.activateEvent(first)
        repository.activateEvent(second)

        val events = database.eventDao().observeEvents().first()
        // Pairing each id with its flag checks the order and the single active flag in one
        // assertion.
        assertEquals(listOf("e1" to false, "e2" to true), events.map { it.eid to it.isActiveEvent })
        val active = database.eventDao().activeEventLive()
        // A LiveData query only loads once it has an active observer, so the empty observer is
        // enough to start it.
        active.observeForever { }
        // Room delivers LiveData values from a background executor, so this polls up to 50 times,
        // sleeping 20 ms and draining the main looper each time (about one second at most).
        repeat(50) { if (active.value == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals("e2", active.value!!.eid)
        database.close()
    }
}

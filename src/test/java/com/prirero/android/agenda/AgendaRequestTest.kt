package com.prirero.android.agenda

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.fragments.agenda.ErrorFallbackAction
import com.prirero.android.fragments.agenda.RequestDecodeAction
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.App
import o.EventRepository
import o.PrireRoRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The agenda's calendar posted to the event's node comes back decoded; after a failure the cached copy stands in. */
@RunWith(RobolectricTestRunner::class)
class AgendaRequestTest {
    private val server = StubServer.shared()

    @Test
    fun calendarPostedToTheNodeIsDecoded() = runBlocking {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val database = Room.inMemoryDatabaseBuilder(App.context, PrireRoDB::class.java).allowMainThreadQueries().build()
        val repository = EventRepository(PrireRoRepository().api, database)
        repository.activateEvent(PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl() })
        val url = server.nodeUrl() + "/api/v1/eid/demo/agenda/calendar"

        var calendar: CalendarInfo? = null
        val body = mapOf("days" to listOf<Any>(), "selected_day" to 2)
        RequestDecodeAction(repository, url, body, mapOf(), false, object : TypeReference<CalendarInfo>() {})(FlowCollector { calendar = it })
        assertEquals(2, calendar!!.selectedDay)

        var cached: CalendarInfo? = null
        ErrorFallbackAction(repository, url, body)(FlowCollector { cached = it }, java.io.IOException("offline"))
        assertEquals(2, cached!!.selectedDay)
        database.close()
    }
}

package com.prirero.android.models

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.ReloadCatchHandler
import com.prirero.android.models.ds.ReloadFetchAction
import com.prirero.android.models.ds.ReloadFetchAndConvert
import common.newMethodInvoker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import o.ApiEndpoints
import o.ApiService
import o.App
import o.EventRepository
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubserver.StubServer

/** A node response fetched once is cached, and a data source that fails reloads it from the cache. */
@RunWith(RobolectricTestRunner::class)
class CachedSourceReloadTest {
    private val server = StubServer.shared()

    private suspend fun activatedRepository(): EventRepository {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val service = Retrofit.Builder().baseUrl(ApiEndpoints.baseUrl()).client(OkHttpClient())
            .addConverterFactory(EventRepository.converterFactory()).build().create(ApiService::class.java)
        val repository = EventRepository(service, Room.inMemoryDatabaseBuilder(App.context, PrireRoDB::class.java).build())
        val event = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl() }
        repository.saveEvent(event)
        repository.activateEvent(event)
        return repository
    }

    @Test
    fun failedSourceEmitsTheCachedResponse() = runBlocking {
        val repository = activatedRepository()
        val endpoint = server.nodeUrl().newMethodInvoker("demo") + "/session"
        val body = repository.request("GET", endpoint, null, mapOf(), true)

        val emitted = mutableListOf<Any?>()
        withContext(Dispatchers.IO) {
            ReloadCatchHandler(repository, endpoint).invoke(FlowCollector { emitted.add(it) }, IllegalStateException("offline"))
        }
        assertEquals(listOf(EventRepository.jacksonConverter.readValue(body, Any::class.java)), emitted)
    }

    @Test
    fun aFailedFetchIsReportedNotThrownOnlyByTheQuietLambda() = runBlocking {
        val repository = activatedRepository()
        val missing = server.nodeUrl() + "/no-such-endpoint"
        val collector = FlowCollector<Any> { throw AssertionError("nothing is emitted") }
        ReloadFetchAction(repository, missing, mapOf(), false).invoke(collector)
        assertThrows(Exception::class.java) {
            runBlocking { ReloadFetchAndConvert(repository, missing, mapOf(), false, object : TypeReference<Any>() {}).invoke(collector) }
        }
        Unit
    }
}

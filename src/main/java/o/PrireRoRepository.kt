package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The app's access to the active event and its node server: whether an event is active, the
 * event itself, and JSON fetched from the event's URLs.
 */
class PrireRoRepository {

    /** The node server's calls; every call takes the full URL its caller built. */
    val api: ApiService by lazy {
        retrofit2.Retrofit.Builder().baseUrl(ApiEndpoints.baseUrl()).client(ServiceLocator.httpClient())
            .addConverterFactory(EventRepository.converterFactory()).build().create(ApiService::class.java)
    }

    /** [body]'s properties as a map, the shape the node server takes as a request's parameters. */
    fun toQueryMap(body: Any): Map<String, Any> =
        ObjectMapperFactory.getMapper().convertValue(body, object : com.fasterxml.jackson.core.type.TypeReference<Map<String, Any>>() {})

    fun isActiveEventInitialized(): Boolean = EventSession.getInstance().hasActiveEvent

    /** The active event; throws [UninitializedPropertyAccessException] while none is set. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("No active event")

    /** GETs [url] and reads its body as a JSON list of objects; failures come back as Error. */
    suspend fun fetch(url: String): NetworkResult<List<Map<String, Any>>> =
        get(url, object : com.fasterxml.jackson.core.type.TypeReference<List<Map<String, Any>>>() {})

    /** GETs [url] and reads its body as one JSON object (a page of documents); failures come back as Error. */
    suspend fun fetchDocuments(url: String): NetworkResult<Map<String, Any>> =
        get(url, object : com.fasterxml.jackson.core.type.TypeReference<Map<String, Any>>() {})

    private suspend fun <T> get(url: String, type: com.fasterxml.jackson.core.type.TypeReference<T>): NetworkResult<T> = withContext(Dispatchers.IO) {
        try {
            ServiceLocator.httpClient().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    NetworkResult.Error(IllegalStateException("HTTP ${response.code} for $url"), response.code)
                } else {
                    NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(response.body!!.string(), type))
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

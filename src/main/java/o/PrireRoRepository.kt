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

    fun isActiveEventInitialized(): Boolean = EventSession.getInstance().hasActiveEvent

    /** The active event; throws [UninitializedPropertyAccessException] while none is set. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("No active event")

    /** GETs [url] and reads its body as a JSON list of objects; failures come back as Error. */
    suspend fun fetch(url: String): NetworkResult<List<Map<String, Any>>> = withContext(Dispatchers.IO) {
        try {
            ServiceLocator.httpClient().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    NetworkResult.Error(IllegalStateException("HTTP ${response.code} for $url"), response.code)
                } else {
                    NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(response.body!!.string(),
                        object : com.fasterxml.jackson.core.type.TypeReference<List<Map<String, Any>>>() {}))
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

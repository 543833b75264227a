package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * A conversation's access to the node server: the active event, and the JSON object (such as the
 * conversation's call session) fetched from an event URL.
 */
class ChatRepository {

    /** The active event; throws [UninitializedPropertyAccessException] while none is set. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("No active event")

    /** GETs [url] and reads its body as one JSON object; failures come back as Error. */
    suspend fun fetch(url: String): NetworkResult<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            ServiceLocator.httpClient().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    NetworkResult.Error(IllegalStateException("HTTP ${response.code} for $url"), response.code)
                } else {
                    NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(response.body!!.string(),
                        object : com.fasterxml.jackson.core.type.TypeReference<Map<String, Any?>>() {}))
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

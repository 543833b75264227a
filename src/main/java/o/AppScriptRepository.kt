package o

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The node calls of the app scripts, made for the active event of [events]: a script posted as JSON
 * or as multipart, and a JSON document fetched. Each answers a JSON object, or the failure as Error.
 */
class AppScriptRepository(private val events: EventRepository = ServiceLocator.eventRepository()) {

    val hasActiveEvent: Boolean
        get() = events.hasActiveEvent

    val activeEvent: PrireRoEvent
        get() = events.activeEvent

    /** Posts [params] (a map or a list) as the JSON body to [url]. */
    suspend fun post(url: String, params: Any): NetworkResult<Map<String, Any?>> =
        call(Request.Builder().url(url)
            .post(objectMapper.writeValueAsString(params).toRequestBody(JSON)).build())

    /** Posts [json] and [parts] as one multipart body to [url]. */
    suspend fun writeMultipart(url: String, json: MultipartBody.Part, parts: List<MultipartBody.Part>): NetworkResult<Map<String, Any?>> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(json)
        parts.forEach { body.addPart(it) }
        return call(Request.Builder().url(url).post(body.build()).build())
    }

    /** GETs [url]; its JSON body is handed back as the caller's type. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> fetch(url: String): NetworkResult<T> =
        call(Request.Builder().url(url).get().build()) as NetworkResult<T>

    private suspend fun call(request: Request): NetworkResult<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            ServiceLocator.httpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    NetworkResult.Error(IllegalStateException("HTTP ${response.code} for ${request.url}"), response.code)
                } else {
                    NetworkResult.Success(objectMapper.readValue(response.body!!.string(), MAP_TYPE))
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }

    companion object {
        @JvmField
        val objectMapper: ObjectMapper = EventRepository.jacksonConverter

        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val MAP_TYPE = object : TypeReference<Map<String, Any?>>() {}
    }
}

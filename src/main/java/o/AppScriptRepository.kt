package o

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import common.AuthHeaders
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.IOException

/** The node-server calls of app scripts, made for the active event with its auth headers. */
class AppScriptRepository(val events: EventRepository) {
    val hasActiveEvent: Boolean
        get() = events.hasActiveEvent

    val activeEvent: PrireRoEvent
        get() = events.activeEvent

    /** POSTs [params] in the node's request envelope to [url]; the JSON answer as a map. */
    suspend fun post(url: String, params: Any): NetworkResult<Map<String, Any?>> = answer {
        events.service.postWithHeaders(url, events.buildParams(params), AuthHeaders.getServerAuthHeaders(activeEvent))
    }

    /** POSTs the params part [json] and the file [parts] as one multipart request to [url]. */
    suspend fun writeMultipart(url: String, json: MultipartBody.Part, parts: List<MultipartBody.Part>): NetworkResult<Map<String, Any?>> =
        answer { events.service.uploadFiles(url, json, parts) }

    /** GETs [url] and reads the JSON answer as [T]. */
    suspend inline fun <reified T : Any> fetch(url: String): NetworkResult<T> = try {
        val response = events.service.loadResponseBody(url, AuthHeaders.getServerAuthHeaders(activeEvent))
        val body = response.body()
        if (response.isSuccessful && body != null) NetworkResult.Success(objectMapper.readValue(body.string(), jacksonTypeRef<T>()))
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    private suspend fun answer(call: suspend () -> Response<Map<String, Any>>): NetworkResult<Map<String, Any?>> = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) NetworkResult.Success(body)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    companion object {
        @JvmStatic
        val objectMapper: ObjectMapper
            get() = EventRepository.jacksonConverter
    }
}

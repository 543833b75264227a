package o

import com.prirero.android.models.result.NetworkResult
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

/** The invitations of an account, looked up on the account server with the account's token. */
suspend fun ApiService.accountInvitations(token: String): NetworkResult<InvitationLoaderResponse> = try {
    result(loadInvitation(ApiEndpoints.baseUrl() + "tokens/invitations", mapOf(), mapOf("Authorization" to "Bearer $token")))
} catch (e: Exception) {
    NetworkResult.Error(e)
}

/** A response's text: a raw body as read, anything already decoded written back as JSON. */
fun ApiService.bodyText(body: Any?): String? = when (body) {
    null -> null
    is ResponseBody -> body.string()
    is String -> body
    else -> ApiClient.mapper.writeValueAsString(body)
}

/** GET of a node path with the given headers; the body's text, or the failure. */
suspend fun ApiService.loadText(path: String, headers: Map<String, Any>): NetworkResult<String?> = try {
    val response = loadResponseBody(path, headers)
    if (response.isSuccessful) NetworkResult.Success(bodyText(response.body()))
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
} catch (e: Exception) {
    NetworkResult.Error(e)
}

/** PUT of a map body to a node path with the given headers. */
@Suppress("UNCHECKED_CAST")
suspend fun ApiService.putText(path: String, body: Any?, headers: Map<String, Any>): NetworkResult<String?> = try {
    val response = sendUpdate(path, (body as? Map<String, Any>) ?: mapOf(), headers)
    if (response.isSuccessful) NetworkResult.Success(bodyText(response.body()))
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
} catch (e: Exception) {
    NetworkResult.Error(e)
}

/** DELETE of a node path with the given headers. */
suspend fun ApiService.delete(path: String, headers: Map<String, Any>): NetworkResult<ResponseBody> = try {
    result(remove(path, headers))
} catch (e: Exception) {
    NetworkResult.Error(e)
}

private fun <T : Any> result(response: Response<T>): NetworkResult<T> =
    if (response.isSuccessful) NetworkResult.Success(response.body()!!)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())

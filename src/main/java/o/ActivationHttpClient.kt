package o

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Posts JSON to one endpoint of the activation server with the app's HTTP client. */
class ActivationHttpClient(private val url: String) {
    fun post(json: ByteArray): Response = ServiceLocator.httpClient().newCall(
        Request.Builder().url(url).post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
    ).execute()
}

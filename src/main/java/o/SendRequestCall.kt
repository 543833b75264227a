/*
 * Sends a request to a URL the caller supplies, with optional params and headers, and returns a
 * NetworkResult instead of throwing.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException

class SendRequestCall internal constructor(private val client: ApiClient,
                                           private val url: String,
                                           private val params: Map<String, Any>?,
                                           private val headers: Map<String, Any>) {

    suspend operator fun invoke(): NetworkResult<Any> = try {
        // A null params map is sent as an empty map.
        val response = client.api.sendRequest(url, params ?: mapOf(), headers)
        // A successful response with a null body throws at !!, and the catch turns that into an
        // Error.
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

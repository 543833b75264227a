/*
 * Converts a string body with ApiClient.toQueryMap, posts it with headers to a URL the caller
 * supplies, and wraps the reply in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException

class PostBodyCall(private val client: ApiClient,
                   private val url: String,
                   private val body: String,
                   private val headers: Map<String, Any>) {

    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = client.api.postBody(url, ApiClient.toQueryMap(body), headers)
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

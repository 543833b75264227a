/*
 * Follows the same flow as PostBodyCall, but passes the converted query string to postQuery
 * instead of postBody, and returns the outcome as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException

class PostQueryCall internal constructor(private val client: ApiClient,
                                         private val url: String,
                                         private val query: String,
                                         private val headers: Map<String, Any>) {

    /**
     * Any exception, whether from toQueryMap or from the request itself, is returned as an Error
     * with no status code.
     */
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = client.api.postQuery(url, ApiClient.toQueryMap(query), headers)
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

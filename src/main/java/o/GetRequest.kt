/*
 * Sends a GET with query parameters and no extra headers through the repository's api and returns
 * a NetworkResult, so callers get failures as values rather than exceptions.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class GetRequest(
    private val repository: PrireRoRepository,
    private val url: String,
    private val query: Map<String, @JvmSuppressWildcards Any?>
) {
    suspend fun execute(): NetworkResult<Any> {
        return try {
            val response = repository.api.requestWithQueryAndHeaders(url, query as Map<String, Any>, mapOf())
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(
                    IOException(response.errorBody()?.string()),
                    response.raw().code
                )
            }
        } catch (e: Exception) {
            // Network failures, a null success body and even cancellation of the calling coroutine
            // all become an Error without a status code.
            NetworkResult.Error(e)
        }
    }
}

/*
 * Runs the same query GET as GetRequest and wraps the response in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class ItemGetRequest(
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
                // The error body text becomes the exception message, and the HTTP status code
                // travels alongside it.
                NetworkResult.Error(
                    IOException(response.errorBody()?.string()),
                    response.raw().code
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still reaches the caller's scope instead of being
            // reported as a failed request.
            throw e
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

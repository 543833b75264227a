/*
 * Posts a body, first turned into a parameter map by the repository, together with extra header
 * fields to a URL, and wraps the response in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class PostWithParamsRequest(
    private val repository: PrireRoRepository,
    private val url: String,
    private val body: Any,
    private val fields: Map<String, @JvmSuppressWildcards Any>
) {
    suspend fun execute(): NetworkResult<Any> {
        return try {
            // The conversion runs inside the try, so if toQueryMap throws, the exception is
            // reported as an Error rather than thrown.
            val params = repository.toQueryMap(body)
            val response = repository.api.postWithHeaders(url, params, fields)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(
                    IOException(response.errorBody()?.string()),
                    response.raw().code
                )
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

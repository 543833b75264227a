/*
 * Sends one request with params through the repository service's loadResponseBody and converts the
 * outcome to a NetworkResult: Success with the body, or Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class SimpleRequestLambda(
    private val repository: EventRepository,
    private val endpoint: String,
    private val params: Map<*, *>,
) {
    suspend operator fun invoke(): NetworkResult<*> =
        try {
            val response = repository.service.loadResponseBody(endpoint, params as Map<String, Any?>)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            // Any exception thrown during the call becomes an Error built from the exception
            // alone.
            NetworkResult.Error<Any>(e)
        }
}

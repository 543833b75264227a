/*
 * Sends one request with params and extras through the repository service and turns the outcome
 * into a NetworkResult, so callers receive failures as values instead of exceptions.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class MappedRequestLambda(
    private val repository: EventRepository,
    private val endpoint: String,
    private val params: Map<*, *>,
    private val extras: Map<*, *>,
) {
    suspend operator fun invoke(): NetworkResult<*> =
        try {
            val response = repository.service.requestWithExtras(endpoint, params as Map<String, Any>, extras as Map<String, Any>)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                // An unsuccessful response becomes an Error holding the error body text and the
                // HTTP status code.
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error<Any>(e)
        }
}

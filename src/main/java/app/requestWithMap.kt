/*
 * Sends a map body to a path through liveStreamApi.sendMap and returns a NetworkResult holding
 * either the body or the error text and HTTP status code.
 */
package app

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import o.LiveStreamRepository

internal suspend fun LiveStreamRepository.requestWithMap(
    path: String,
    body: Map<String, Any>
) = try {
    val response = liveStreamApi.sendMap(path, body)

    if (response.isSuccessful)
        NetworkResult.Success(response.body()!!)
    else
        NetworkResult.Error(
            IOException(response.errorBody()?.string()),
            response.raw().code
        )
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}

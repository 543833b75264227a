/*
 * Gets a path through liveStreamApi and wraps the outcome as a NetworkResult: the body on success,
 * the HTTP code and error text on failure, or any thrown exception.
 */
package app

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import o.LiveStreamRepository

internal suspend fun LiveStreamRepository.fetchByPath(path: String) = try {
    val response = liveStreamApi.getByPath(path)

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

/*
 * Works like requestWithMap but calls writeMap; a non-2xx response becomes an IOException carrying
 * the error body text (null when absent) plus the status code.
 */
package app

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import o.LiveStreamRepository

internal suspend fun LiveStreamRepository.writeWithMap(
    path: String,
    body: Map<String, Any>
) = try {
    val response = liveStreamApi.writeMap(path, body)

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

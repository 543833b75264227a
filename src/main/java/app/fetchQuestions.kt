/*
 * Fetches a stream's questions from the active event's node, using the same URL scheme as
 * fetchInitialState but ending in /questions, and returns a NetworkResult.
 */
package app

import com.prirero.android.models.result.NetworkResult
import o.LiveStreamRepository
import java.io.IOException

internal suspend fun LiveStreamRepository.fetchQuestions(streamId: String) = try {
    val relativeUrl = String.format(
        "/api/v1/eid/%s/live-stream/%s/questions",
        activeEvent.eid,
        streamId
    )

    val fullUrl = activeEvent.nodeUrl + relativeUrl
    val response = liveStreamApi.getQuestions(fullUrl)

    if (response.isSuccessful)
        // A successful response with a null body throws here, and the catch below turns that into
        // NetworkResult.Error.
        NetworkResult.Success(response.body()!!)
    else
        NetworkResult.Error(
            IOException(response.errorBody()?.string()),
            response.raw().code
        )
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}

/*
 * Builds the initial-state URL from the active event's node URL, eid and stream id, fetches it,
 * and maps the response into a NetworkResult success or error.
 */
package app

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import o.LiveStreamRepository

internal suspend fun LiveStreamRepository.fetchInitialState(streamId: String) = try {
    val relativeUrl = String.format(
        "/api/v1/eid/%s/live-stream/%s/initial-state",
        activeEvent.eid,
        streamId
    )

    // The parts are joined with no separator, so nodeUrl "node" with eid 7 and stream "s" gives
    // "node/api/v1/eid/7/live-stream/s/initial-state".
    val fullUrl = activeEvent.nodeUrl + relativeUrl

    val response = liveStreamApi.getInitialState(fullUrl)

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

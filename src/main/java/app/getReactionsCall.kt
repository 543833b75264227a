package app

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Reactions
import java.io.IOException
import o.ApiClient

/**
 * GETs the reactions (claps total) of live stream [streamId] from the active event's node server,
 * at the stream's reactions path that [o.SendReactionCall] posts claps to; failures come back as Error.
 */
internal suspend fun getReactionsCall(client: ApiClient, streamId: String): NetworkResult<Any> = try {
    val url = client.activeEvent.nodeUrl + "/api/v1/eid/%s/log/live-stream/%s/reactions".format(client.activeEvent.eid, streamId)
    val response = client.api.liveStreamGet(url)
    if (response.isSuccessful) NetworkResult.Success(ApiClient.mapper().convertValue(response.body(), Reactions::class.java))
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
} catch (e: Exception) {
    NetworkResult.Error(e)
}

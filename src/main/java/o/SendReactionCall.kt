/*
 * Sends a clap count as a reaction to one live stream of the client's active event, and returns
 * the outcome as a NetworkResult instead of throwing.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException

class SendReactionCall internal constructor(private val client: ApiClient,
                                            private val claps: Int,
                                            private val streamId: String) {

    suspend operator fun invoke(): NetworkResult<Any> = try {
        val body = mutableMapOf<String, Any>("claps" to claps)
        // format applies only to the path literal, because the call binds tighter than +; eid
        // fills the first %s and streamId the second, and nodeUrl is prefixed afterwards.
        val url = client.activeEvent.nodeUrl + "/api/v1/eid/%s/log/live-stream/%s/reactions".format(client.activeEvent.eid, streamId)
        val response = client.api.sendRequest(url, body, mapOf())
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

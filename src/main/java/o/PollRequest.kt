package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

/**
 * Выполняет запрос используемый для отправки голоса в опросе
 */
class PollRequest(
    private val repository: LiveStreamRepository,
    private val liveStreamId: String,
    private val pollId: String,
    private val answerId: String,
) {
    suspend fun execute(): NetworkResult<Any> {
        return try {
            // Node URL and eid are read on every call, so they follow the current active event.
            val nodeUrl = repository.activeEvent.nodeUrl
            // Example: eid e1, stream s1, poll p1 gives nodeUrl +
            // /api/v1/eid/e1/live-stream/s1/poll/p1; ids are inserted unescaped.
            val url =
                nodeUrl + String.format(
                    "/api/v1/eid/%s/live-stream/%s/poll/%s",
                    repository.activeEvent.eid,
                    liveStreamId,
                    pollId
                )
            // The vote is sent as the single form field answerId.
            val response =
                repository.api.postForm(url, mutableMapOf("answerId" to answerId))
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

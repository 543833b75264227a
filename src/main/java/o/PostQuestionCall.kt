/*
 * Posts a question to a live stream of activeEvent via apiService, returning the response or any
 * exception as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun LiveStreamRepository.postQuestionCall(
    liveStreamId: String,
    question: String,
    anonymous: Boolean
): NetworkResult<Any> {
    return try {
        // format applies only to the path literal, so with eid e1 and id ls9 the url is nodeUrl
        // followed by /api/v1/eid/e1/live-stream/ls9/questions.
        this.apiService.postQuestion(
            url = activeEvent.nodeUrl + "/api/v1/eid/%s/live-stream/%s/questions".format(
                activeEvent.eid,
                liveStreamId
            ),
            body = mutableMapOf(
                "question" to question,
                "anonymous" to anonymous
            )
        )
    } catch (e: Exception) {
        return NetworkResult.Error(e)
    }.let {
        try {
            // Non-2xx responses keep their status code in Error.
            if (it.isSuccessful) NetworkResult.Success(
                it.body()!!
            ) else NetworkResult.Error(
                IOException(
                    it.errorBody()
                        ?.string()
                ), it.raw()
                    .code
            )
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException

suspend fun LiveStreamRepository.postReactionCall(streamId: String) : NetworkResult<Any> {
            return try {
                // The URL is built inside the try, so an exception raised here also becomes an
                // Error result.
                val url = activeEvent.nodeUrl + String.format("/api/v1/eid/%s/log/live-stream/%s/reactions", activeEvent.eid, streamId)
                val response: Response<Any> = api.postReaction(url)
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        }

package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException

suspend fun LiveStreamRepository.liveStreamGetCall(streamId: String) : NetworkResult<Any> {
            return try {
                // nodeUrl is prefixed to the formatted path, so eid "e1" and streamId "s9" give
                // nodeUrl + "/api/v1/eid/e1/live-stream/s9".
                val url = activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s", activeEvent.eid, streamId)
                val response: Response<Any> = api.liveStreamGet(url)
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        }

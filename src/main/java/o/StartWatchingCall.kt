package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun LiveStreamRepository.startWatchingCall(streamId: String) : NetworkResult<Any> {
            return try {
                // The path is appended to the event's node URL; for eid "e1" and stream "s9" it is
                // /api/v1/eid/e1/live-stream/s9/start-watching.
                val url = activeEvent.nodeUrl + java.lang.String.format("/api/v1/eid/%s/live-stream/%s/start-watching", activeEvent.eid, streamId)
                val response: Response<Any> = api.startWatching(url)
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        }

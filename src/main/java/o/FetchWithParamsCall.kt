/*
 * Calls api.fetchWithParams with the given path and query map, and turns every outcome into a
 * NetworkResult instead of letting failures escape.
 */
package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException

suspend fun LiveStreamRepository.fetchWithParamsCall(_path: String, _params: Map<String, String>) : NetworkResult<Any> {
            val path = _path
            val params = _params
            return try {
                val response: Response<Any> = api.fetchWithParams(path, params)
                // A 2xx reply with a null body makes !! throw, and the catch below turns that into
                // an Error.
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        }

package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException

suspend fun LiveStreamRepository.postFormCall(url: String, _form: Map<String, String>) : NetworkResult<Any> {
            val form = _form
            return try {
                val response: Response<Any> = api.postForm(url, form)
                // A non-2xx reply keeps the HTTP status from response.raw(). The error body text
                // becomes the IOException message, and that text may be null.
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        }

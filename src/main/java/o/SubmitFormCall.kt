package o

import com.prirero.android.models.result.NetworkResult
import retrofit2.Response
import java.io.IOException

suspend fun LiveStreamRepository.submitFormCall(url: String, _form: Map<String, String>) : NetworkResult<Any> {
            val form = _form
            return try {
                val response: Response<Any> = api.postForm(url, form)
                if (response.isSuccessful) NetworkResult.Success(response.body()!!)
                else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            } catch (e: Exception) {
                // Network failures and a null success body that trips !! both arrive here and
                // become an Error.
                NetworkResult.Error(e)
            }
        }

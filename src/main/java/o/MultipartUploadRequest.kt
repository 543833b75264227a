/*
 * Uploads one multipart part plus a list of further parts to a path through the repository's api,
 * reporting the outcome as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import okhttp3.MultipartBody

/**
 * Класс для выполнения Multipart запроса
 */

class MultipartUploadRequest(
    private val repository: PrireRoRepository,
    private val path: String,
    private val part: MultipartBody.Part,
    private val parts: List<MultipartBody.Part>
) {
    suspend fun execute(): NetworkResult<Any> {
        return try {
            val response = repository.api.uploadFiles(path, part, parts)
            if (response.isSuccessful) {
                // The non-null assertion throws when a successful response has no body, and the
                // catch below reports that as an Error.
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

/*
 * Passes the query and header maps to service unchanged and converts the response, or any
 * exception, into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.getWithQueryAndHeaders(
    url: String,
    queryParams: Map<String, Any>,
    headerParams: Map<String, Any?>
): NetworkResult<Any> {
    return try {
        this.service.requestWithQueryAndHeaders(
            url = url,
            queryParams = queryParams,
            headerParams = headerParams
        )
    } catch (e: Exception) {
        // Any exception from the call exits here without reaching let.
        return NetworkResult.Error(e)
    }.let {
        try {
            // Status 200 to 299 yields Success; for example, 404 yields Error with the error body
            // text and code 404.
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

/*
 * Calls api with the query parameters and no headers, folding each outcome, including thrown
 * exceptions, into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun PrireRoRepository.getWithQuery(
    url: String,
    queryParams: Map<String, Any>
): NetworkResult<Any> {

    return try {

        this.api.requestWithQueryAndHeaders(
            url = url,
            queryParams = queryParams,
            headerParams = mapOf()
        )

    } catch (e: Exception) {
        // Returns from the function itself, so let only ever sees a response.
        return NetworkResult.Error(e)
    }.let {
        try {
            // A null success body makes !! throw, which the catch below turns into Error.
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

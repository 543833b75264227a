/*
 * Sends the header and query maps through requestWithHeaderMap on service, wrapping the response
 * or any failure in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.HeaderMapRequest(
    url: String,
    headerParams: Map<String, Any>,
    queryParams: Map<String, Any>
): NetworkResult<Any> {

    return try {

        this.service.requestWithHeaderMap(
            url = url,
            queryParams = queryParams,
            headerParams = headerParams
        )

    } catch (e: Exception) {
        // Returning here keeps a failed call from reaching the response handling in let.
        return NetworkResult.Error(e)
    }.let {
        try {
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
            // Catches failures while reading the response, such as !! on a null body or reading
            // errorBody.
            NetworkResult.Error(e)
        }
    }

}

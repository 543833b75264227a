/*
 * Asks the event's node to revoke activation for the given event, using a URL that UrlHelper
 * builds from its nodeUrl and eid.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult

import java.io.IOException

class RevokeActivationCall(private val client: ApiClient,
                           private val event: PrireRoEvent) {

    suspend operator fun invoke(): NetworkResult<Any> = try {
        val url = UrlHelper.getRevokeActivationUrl(event.nodeUrl, event.eid)
        // The request carries no params and no headers, so the URL alone identifies the event.
        val response = client.api.sendRequest(url, mapOf(), mapOf())
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

/*
 * Fetches branding data as a suspending function. It loads a URL built from the encoded branding
 * name and parses the response with the request's parser. The result is wrapped in a
 * NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import okhttp3.Response
import kotlinx.coroutines.CoroutineScope as TaskScope

class FetchBrandingLambda(private val supported: BrandingRequest) : suspend (TaskScope) -> NetworkResult<Map<String, Any?>?> {
    override suspend fun invoke(scope: TaskScope): NetworkResult<Map<String, Any?>?> {
        var response: Response? = null
        return try {
            response = RemoteUrlLoader(TokenEncoder.encode(supported.branding)).get()
            NetworkResult.Success(supported.handleResponse(response, supported::parseTrTreeBrandingResponse))
        } catch (e: Throwable) {
            // Any throwable becomes an Error. The HTTP code is included only if a response arrived
            // before the failure.
            NetworkResult.Error(e, if (response != null) response!!.code else null)
        }
    }
}

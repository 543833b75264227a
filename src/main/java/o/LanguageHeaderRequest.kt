/*
 * Requests url through api with no query parameters and two headers built at call time, then wraps
 * the response or any exception in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.Locale

suspend fun PrireRoRepository.LanguageHeaderRequest(url: String): NetworkResult<Any> {
    return try {
        // Headers are read on each call; a US English default locale sends Accept-Language en-US.
        this.api.requestWithQueryAndHeaders(
            url = url,
            queryParams = emptyMap(),
            headerParams = mapOf(
                "scheme" to common.AppConfig.instance.branding(),
                "Accept-Language" to Locale.getDefault().toLanguageTag()
            )
        )
    } catch (e: Exception) {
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
            // Failures while reading the body become Error too.
            NetworkResult.Error(e)
        }
    }
}

/*
 * Calls requestWithDeviceHeaders on apiService with four headers describing the app and device,
 * read from AppSettings and LocaleUtils at each call, and wraps the response or any exception in a
 * NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun ApiRepository.DeviceInfoRequest(
    url: String,
    queryParams: Map<String, Any>
): NetworkResult<Any> {
    return try {
        this.apiService.requestWithDeviceHeaders(
            url = url,
            queryParams = queryParams,
            headerParams = mapOf(
                "branding" to AppSettings.instance.config().branding(),
                "scheme" to AppSettings.instance.config().scheme(),
                "language" to LocaleUtils.language(),
                "deviceId" to AppSettings.instance.config().deviceId()
            )
        )
    } catch (e: Exception) {
        // Exits before let, so only a returned response is inspected.
        return NetworkResult.Error(e)
    }.let {
        try {
            // Success needs a non-null body; otherwise !! throws and the catch returns Error.
            if (it.isSuccessful) NetworkResult.Success(
                it.body()!!
            ) else NetworkResult.Error(
                IOException(
                    it.errorBody()
                        ?.string()
                ), it.raw()
                    .code()
            )
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}

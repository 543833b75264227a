/*
 * Performs one login request and reports its progress through a FlowCollector: Loading first, then
 * either Success with the handler's parsed body or Error with the exception. Headers carry JSON
 * content types, branding, scheme, language and device id, and the local IP goes in a separate map
 * sent with the caller's parameters.
 */
package o

import com.prirero.android.models.result.NetworkResult
import common.ApiRequest
import common.AppConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import okhttp3.Response
import okhttp3.ResponseBody

class ActivationDataSourceLoginCall<T>(
        private val ref: ActivationDataSource,
        private val endpoint: String,
        private val branding: String,
        private val extraParams: Map<String, String>,
        private val handler: (ResponseBody) -> T) {

    suspend operator fun invoke(inv: FlowCollector<NetworkResult<T>>) {

        val headers = mutableMapOf(
                "Accept" to "application/json",
                "Content-Type" to "application/json",
                "branding" to branding,
                "scheme" to AppConfig.instance.scheme(),
                "language" to LocaleUtils.getSystemIso639Language(),
                "deviceId" to AppConfig.instance.deviceId()
        )

        // Runs before Loading is emitted and outside the try, so a malformed endpoint throws out
        // of invoke instead of producing an Error.
        val request = ApiRequest(ActivationDataSource.normalizeEndpoint(endpoint), headers)
        val addon = mutableMapOf(
                "localip" to NetworkInfo.getIpAddress()
        )

        inv.emit(NetworkResult.Loading)
        withContext(ref.ioDispatcher) {

            var response: Response? = null
            try {
                response = request.execute(extraParams, addon)
                inv.emit(NetworkResult.Success(ref.handleResponse(response, handler)))

            } catch (e: Throwable) {

                // The code is null when execute itself threw, and set when handling failed after a
                // response was received.
                inv.emit(NetworkResult.Error(e, response?.code))
            }

        }


    }
}

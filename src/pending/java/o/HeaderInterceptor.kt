/*
 * Adds default headers to each outgoing OkHttp request before handing it down the chain. Accept
 * and Content-Type fall back to JSON only when the caller left them unset. User-Agent is always
 * set from AppInfo. While EventSession has an active event, its server auth headers fill in the
 * names the request lacks.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    private val acceptHeader = "Accept"
    private val contentTypeHeader = "Content-Type"
    private val jsonType = "application/json"

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()

        if (originalRequest.header(acceptHeader) == null) {
            requestBuilder.header(acceptHeader, jsonType)
        }

        if (originalRequest.header(contentTypeHeader) == null) {
            requestBuilder.header(contentTypeHeader, jsonType)
        }

        // Builder.header replaces any existing value, so a User-Agent set by the caller is
        // overwritten here.
        requestBuilder.header("User-Agent", AppInfo.Companion
                .getInstance()
                .getUserAgent())

        // Adds the active event's auth headers unless the request already sets them
        if (EventSession.getInstance().hasActiveEvent()) {
            val activeEvent: PrireRoEvent = EventSession.getInstance().activeEvent
            val serverAuthHeaders = activeEvent.serverAuthHeaders
            serverAuthHeaders.entries.forEach {
                val entryKey = it.key
                val entryValue = it.value
                // This checks the original request, not the builder, so an entry named Accept
                // would replace the JSON default set above.
                if (originalRequest.header(entryKey) == null) {
                    requestBuilder.header(entryKey, entryValue)
                }
            }
        }

        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }

}

package common

import o.ServiceLocator
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.prirero.android.utils.ObjectMapperFactory
import java.net.MalformedURLException

/** A GET of url with the given headers, sent with the app's HTTP client. */
class ApiRequest(private val url: String, private val headers: Map<String, String>) {

    /** Sends the request with params as query parameters; the answer goes to callback. */
    @Throws(MalformedURLException::class)
    fun execute(params: Map<String, String>?, callback: Callback) {
        val builder = (url.toHttpUrlOrNull() ?: throw MalformedURLException(url)).newBuilder()
        params?.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        val request = Request.Builder().url(builder.build())
        headers.forEach { (name, value) -> request.header(name, value) }
        ServiceLocator.httpClient().newCall(request.build()).enqueue(callback)
    }

    /** Posts params, with the addon entries added, as a JSON object and returns the answer. */
    fun execute(params: Map<String, String>, addon: Map<String, String>): Response {
        val body = ObjectMapperFactory.getMapper().writeValueAsBytes(params + addon)
        val request = Request.Builder().url(url).post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        headers.forEach { (name, value) -> request.header(name, value) }
        return ServiceLocator.httpClient().newCall(request.build()).execute()
    }
}

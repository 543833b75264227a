package o

import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** One endpoint of the account/activation server: its URL and the headers every request to it carries. */
class RemoteUrlLoader @JvmOverloads constructor(val baseUrl: String, headers: Map<String, String> = emptyMap()) {

    val headers: Headers = headers.toHeaders()

    /** A POST of [post] as a JSON object to [baseUrl]. */
    fun buildPostRequest(post: Map<String, Any?>): Request = Request.Builder()
        .url(baseUrl)
        .headers(headers)
        .post(ObjectMapperFactory.getMapper().writeValueAsBytes(post).toRequestBody(JSON))
        .build()

    /** A GET of [baseUrl], run on the app's HTTP client. */
    fun get(): Response = execute(Request.Builder().url(baseUrl).headers(headers).build())

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** Runs [request] on the app's HTTP client and returns its response. */
        @JvmStatic
        fun execute(request: Request): Response = ServiceLocator.httpClient().newCall(request).execute()
    }
}

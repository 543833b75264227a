package common

import o.RemoteUrlLoader
import okhttp3.Response

/** A status report to [url] with [headers]: withParams posts the params as a JSON object. */
class StatusRequest(private val url: String, private val headers: Map<String, String>) {
    fun withParams(params: Map<String, Any?>): Response =
        RemoteUrlLoader.execute(RemoteUrlLoader(url, headers).buildPostRequest(params))
}

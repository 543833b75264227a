package o

import okhttp3.HttpUrl.Companion.toHttpUrl

/** URLs of the account/activation server. */
object UrlBuilder {

    /** [url] with [params] added to its query. */
    @JvmStatic
    fun build(url: String, params: Map<String, String>): String =
        url.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build().toString()

    /** The node info of the event with [shortCode]. */
    @JvmStatic
    fun getActivateByShortCodeUrl(shortCode: String): String = ApiEndpoints.baseUrl() + "activate/" + shortCode
}

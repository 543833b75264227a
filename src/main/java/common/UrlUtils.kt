package common

import java.net.URL

/** Urls the app is given relative to a server. */
object UrlUtils {
    /** [url] itself when absolute, else resolved against [baseUrl]. */
    @JvmStatic
    fun resolveUrl(url: String, baseUrl: String): String = URL(URL(baseUrl), url).toString()
}

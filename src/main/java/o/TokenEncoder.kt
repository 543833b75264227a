package o

import java.net.URLEncoder

/** The URL of a branding's config on the account server: its name, URL-encoded, under branding/. */
object TokenEncoder {
    @JvmStatic
    fun encode(branding: String): String = ApiEndpoints.baseUrl() + "branding/" + URLEncoder.encode(branding.trim(), "UTF-8")
}

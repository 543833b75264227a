package common

import android.os.Bundle

/** Arguments of the custom-tab destination: the URL to open. */
object UrlArgs {
    const val URL = "url"

    @JvmStatic
    fun create(url: String): Bundle = Bundle().apply { putString(URL, url) }
}

package shared

import com.prirero.android.utils.RenderValues
import o.App
import o.NavUtils

/** Runs a notification's URLs in the app on screen, in order, as function URLs. */
object NotificationUrlHandler {
    @JvmStatic
    fun handleUrls(urls: List<String>?) {
        urls?.forEach { NavUtils.openUrl(RenderValues(), App.instance, it) }
    }
}

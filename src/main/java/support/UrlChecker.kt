package support

import android.net.Uri
import o.ServiceLocator

/** Which urls the app plays itself: those served by the active event's node server. */
object UrlChecker {
    object Checker {
        /** True for an http(s) url on the active event's node host; false with no active event. */
        @JvmStatic
        fun check(url: String): Boolean {
            val repository = ServiceLocator.eventRepository()
            if (!repository.hasActiveEvent) return false
            val nodeHost = Uri.parse(repository.activeEvent.nodeUrl).host ?: return false
            val uri = Uri.parse(url)
            return (uri.scheme == "http" || uri.scheme == "https") && nodeHost.equals(uri.host, ignoreCase = true)
        }
    }
}

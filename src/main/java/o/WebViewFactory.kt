package o

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

/**
 * Keeps one web view per screen container id, so a screen that is built again (after rotation,
 * or when its container id was saved) gets its page back. A message 0 to [handler] destroys the
 * web view it carries.
 */
class WebViewFactory private constructor() {

    @JvmField
    val webViews: MutableMap<Int, WebViewWidget> = HashMap()

    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 0) {
            (message.obj as WebViewWidget).destroy()
            true
        } else false
    }

    /**
     * The pooled view of [containerId] when it shows the same [url]; otherwise a new one, which
     * replaces (and destroys) the old.
     */
    fun create(context: Context, url: String, headers: Map<String, String>, noCache: Boolean, containerId: Int): WebViewWidget {
        val pooled = webViews[containerId]
        if (pooled != null) {
            if (pooled.pageUrl == url && pooled.headers == headers) {
                (pooled.parent as? ViewGroup)?.removeView(pooled)
                return pooled
            }
            handler.obtainMessage(0, pooled).sendToTarget()
        }
        val webView = WebViewWidget(context, url, headers, noCache)
        webViews[containerId] = webView
        return webView
    }

    companion object {
        private val instance = WebViewFactory()

        @JvmStatic
        fun instance(): WebViewFactory = instance
    }
}

package support

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.prirero.android.models.navdoc.WebViewNavDoc

/**
 * Intents of the virtual-session (live stream) screen, app.VirtualSessionActivity: the nav doc and
 * the stream id as its extras; the nav doc's stream id wins, an empty one when both are missing.
 */
object IntentFactory {
    private const val ACTIVITY = "app.VirtualSessionActivity"

    @JvmStatic
    fun create(context: Context, navDoc: WebViewNavDoc?): Intent = createForLiveStream(context, navDoc, null)

    @JvmStatic
    fun createForLiveStream(context: Context, navDoc: WebViewNavDoc?, liveStreamId: String?): Intent =
        Intent().setClassName(context, ACTIVITY).putExtras(
            bundleOf(
                "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY" to (navDoc?.liveStreamId ?: liveStreamId ?: ""),
                "nav_doc" to navDoc,
                "fullscreen" to true
            )
        )
}

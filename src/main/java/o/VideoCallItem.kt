/*
 * Describes one call participant for the grid. It shows the subscriber's view, or failing that the
 * publisher's, and reports audio, video and screen-share state from the subscriber's stream, using
 * the publisher's flags as a fallback. label() gives the key that the adapter's diff compares.
 */
package o

import android.opengl.GLSurfaceView
import android.view.ViewGroup
import com.opentok.android.Publisher
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import core.VideoCallCoordinator
import o.ServiceLocator as Services

data class VideoCallItem(
        val userId: String,
        val userName: String,
        val subscriber: Subscriber? = null,
        val coordinator: VideoCallCoordinator = Services.videoCallCoordinator(),
        private val publisher: Publisher? = coordinator.publisherHolder.get(),
        private val fakeId: Int = 0,
) {
    val hasSubscriber = subscriber != null
    val shortName = VideoCallCoordinator.shortName(userName)

    fun attachTo(parent: ViewGroup, hostVideo: Boolean) {
        try {
            // The subscriber's view wins over the publisher's; if neither exists, nothing is
            // attached.
            val view = (subscriber?.view ?: publisher?.view) ?: return
            (view as? GLSurfaceView)?.setZOrderMediaOverlay(false) // Don't bring to front!
            // The overlay z-order is turned off before attaching and set to hostVideo afterwards;
            // the companion attach always passes false.
            ViewUtils.attach(view, parent)
            (view as? GLSurfaceView)?.setZOrderMediaOverlay(hostVideo)
        } catch (e: Exception) {
            AppLog.logError(e)
        }

    }

    companion object {
        fun attach(item: VideoCallItem, parent: ViewGroup) {
            item.attachTo(parent, false)
        }
    }

    fun isScreenShare(): Boolean {
        return Stream.StreamVideoType.StreamVideoTypeScreen == subscriber?.stream?.streamVideoType
    }

    fun label() = when {
        isScreenShare() -> "VideoCallCoordinator.SCREEN_SHARE"
        hasSubscriber -> userId
        else -> "$fakeId"
    }

    fun hasAudio(): Boolean {
        // A subscriber whose stream is null falls back to the publisher's flag, and then to false.
        return subscriber?.stream?.hasAudio() ?: publisher?.publishAudio ?: false
    }

    fun hasVideo(): Boolean {
        return subscriber?.stream?.hasVideo() ?: publisher?.publishVideo ?: false
    }
}

package core

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prirero.android.ui.videocall.VideoCallQuality
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the current video call (its session and conversation ids, the video quality asked for)
 * and tells the call screens when it ends. One per app (ServiceLocator.videoCallCoordinator()).
 */
class VideoCallCoordinator(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    enum class CallEvent { Ended }

    private val events = MutableSharedFlow<CallEvent>(extraBufferCapacity = 1)

    /** The call's events from now on; each observer gets its own stream, so an ended call is not replayed. */
    val callEvents: LiveData<CallEvent>
        get() = events.asLiveData()

    @Volatile
    var sessionId: String? = null
        private set

    @Volatile
    var conversationId: String? = null
        private set

    @Volatile
    var quality: VideoCallQuality = VideoCallQuality.High
        private set

    /** Makes this the current call and hands the call screen its arguments. */
    fun openCall(sessionId: String?, conversationId: String, onOpened: (Bundle) -> Unit) {
        this.sessionId = sessionId
        this.conversationId = conversationId
        onOpened(
            bundleOf(
                "VideoCallActivity.SESSION_ID_KEY" to sessionId,
                "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId
            )
        )
    }

    fun setQuality(quality: VideoCallQuality) {
        this.quality = quality
    }

    /** Ends the current call: forgets it and tells the observers. */
    suspend fun leaveCall() {
        sessionId = null
        conversationId = null
        events.emit(CallEvent.Ended)
    }
}

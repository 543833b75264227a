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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import o.VideoCallItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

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

    /** The OpenTok session of the call shown; reused while the same call is shown again. */
    @Volatile
    var _session: Session? = null

    /** The local camera and microphone, published once the session is connected. */
    val publisherHolder = AtomicReference<Publisher?>(null)

    /** Told when the user turns the camera or the microphone on or off. */
    val listeners = CopyOnWriteArraySet<SelectionListener>()

    interface SelectionListener {
        fun onVideoSelected(selected: Boolean)
        fun onAudioSelected(selected: Boolean)
    }

    /** Whether the call shows an embedded page (opened from the call at [embedUrl]). */
    @Volatile
    var embedEnabled: Boolean = false

    @Volatile
    var embedUrl: String? = null

    /** The ids of the call's participants heard speaking. */
    val speakerIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val participants = MutableStateFlow<List<VideoCallItem>>(emptyList())

    /** The call's participants: you first, then the remote streams in the order they came. */
    val paxList: StateFlow<List<VideoCallItem>> get() = participants

    /** A view showing one participant: told when its speaking level, video or microphone changes. */
    interface Listener {
        fun onActiveLevel(amount: Float)
        fun onVideoChanged(hasVideo: Boolean)
        fun onAudioChanged(hasAudio: Boolean)
    }

    /** The views bound to a participant, each to its remote stream's subscriber (none: you). */
    private val bound = ConcurrentHashMap<Listener, String>()

    /** Binds [listener] to the participant of [subscriber] (null: you), in place of an earlier binding. */
    fun bind(listener: Listener, subscriber: Subscriber?) {
        bound[listener] = subscriber?.stream?.streamId ?: ""
    }

    fun removeListener(listener: Listener) {
        bound.remove(listener)
    }

    init {
        // your own camera and microphone turned on or off reach the views bound to you
        listeners.add(object : SelectionListener {
            override fun onVideoSelected(selected: Boolean) =
                bound.filterValues { it.isEmpty() }.keys.forEach { it.onVideoChanged(selected) }

            override fun onAudioSelected(selected: Boolean) =
                bound.filterValues { it.isEmpty() }.keys.forEach { it.onAudioChanged(selected) }
        })
    }

    /** Keeps the participant list in step with the session: you once connected, a tile per remote stream. */
    val sessionListener = object : Session.SessionListener {
        override fun onConnected(session: Session) {
            val publisher = Publisher.Builder(o.App.context).build()
            publisherHolder.set(publisher)
            session.publish(publisher)
            participants.value = listOf(VideoCallItem(session.sessionId, "", null, this@VideoCallCoordinator, publisher)) + participants.value
        }

        override fun onDisconnected(session: Session) {
            publisherHolder.set(null)
            participants.value = emptyList()
        }

        override fun onStreamReceived(session: Session, stream: Stream) {
            val subscriber = Subscriber.Builder(o.App.context, stream).build()
            session.subscribe(subscriber)
            participants.value = participants.value + VideoCallItem(stream.streamId, stream.name.orEmpty(), subscriber, this@VideoCallCoordinator)
        }

        override fun onStreamDropped(session: Session, stream: Stream) {
            speakerIds.remove(stream.streamId)
            participants.value = participants.value.filterNot { it.userId == stream.streamId }
        }

        override fun onError(session: Session, error: OpentokError) {
            android.util.Log.e("VideoCallCoordinator", error.message.orEmpty())
        }
    }

    /** Leaves the OpenTok session of the call, if one is open. */
    fun disconnect() {
        _session?.disconnect()
        _session = null
        publisherHolder.set(null)
        participants.value = emptyList()
    }

    /** Ends the current call: forgets it and tells the observers. */
    suspend fun leaveCall() {
        disconnect()
        sessionId = null
        conversationId = null
        events.emit(CallEvent.Ended)
    }

    /** The initials of a participant's [name], shown where the photo is missing. */
    fun initials(name: String): String = shortName(name)

    companion object {
        /** The initials of [name], at most two. */
        fun shortName(name: String): String =
            name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
    }
}

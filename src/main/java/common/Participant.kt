package common

import android.view.View
import android.view.ViewGroup
import com.opentok.android.Publisher
import com.opentok.android.Stream
import com.opentok.android.Subscriber

/**
 * One tile of a video call: the local publisher ("you", unnamed) or a remote stream (named by the
 * stream's name). A screen share is hidden from the named count; [group] holds the ids heard speaking.
 */
class Participant(
    val id: String,
    val fullName: String,
    val isNamed: Boolean,
    val isHidden: Boolean,
    val isVideoEnabled: Boolean,
    val isAudioEnabled: Boolean,
    val group: Group,
    private val view: View?,
) {
    /** The ids of the call's participants heard speaking, shared by all its participants. */
    class Group(val members: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet())

    /** The initials of the name, at most two. */
    val shortName: String =
        fullName.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }

    override fun equals(other: Any?) = other is Participant && other.id == id && other.fullName == fullName &&
        other.isVideoEnabled == isVideoEnabled && other.isAudioEnabled == isAudioEnabled && other.view === view

    override fun hashCode() = id.hashCode()

    companion object {
        fun of(publisher: Publisher, id: String, group: Group) =
            Participant(id, "", false, false, publisher.publishVideo, publisher.publishAudio, group, publisher.view)

        fun of(subscriber: Subscriber, group: Group): Participant {
            val stream = subscriber.stream
            return Participant(
                stream.streamId, stream.name.orEmpty(), true,
                stream.streamVideoType == Stream.StreamVideoType.StreamVideoTypeScreen,
                stream.hasVideo(), stream.hasAudio(), group, subscriber.view
            )
        }

        /** Moves the participant's video view into [container] (out of the one holding it before). */
        fun bindVideo(item: Participant, container: ViewGroup) {
            val view = item.view ?: return
            if (view.parent === container) return
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view)
        }
    }
}

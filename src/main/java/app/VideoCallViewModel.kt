package app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.opentok.android.Session
import androidx.lifecycle.asLiveData as toLiveData
import o.VideoCallItem as PaxInfo
import core.VideoCallCoordinator
import o.EventStream as EventSignal
import o.ServiceLocator

/**
 * ViewModel holding the data of a video call.
 */
class VideoCallViewModel(
    val token: String,
    val apiKey: String,
    val sessionId: String,
    val videoCallCoordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
) : ViewModel() {

    /** Stores the call session. */
    val sessionStore: MutableLiveData<Session> = MutableLiveData()

    /** Live data tracking all pax participating in the session. */
    val participants: LiveData<List<PaxInfo>> =
        videoCallCoordinator.paxList.toLiveData()

    /** Actions published out of this ViewModel. */
    val events = EventSignal<Void?>()

    /**  Factory for [VideoCallViewModel] */
    class Factory(
        private val token: String,
        private val apiKey: String,
        private val sessionId: String,
    ) : ViewModelProvider.Factory {
        // The cast is unchecked: a VideoCallViewModel is returned whatever modelClass asks for, so
        // use this factory only for that class. The coordinator keeps its ServiceLocator default.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return VideoCallViewModel(
                token = token,
                apiKey = apiKey,
                sessionId = sessionId,
            ) as T
        }
    }
}

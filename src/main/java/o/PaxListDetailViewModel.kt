package o

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

/**
 * The call's participants sheet: the shown call's participants as (id, name) pairs, and the
 * picture-in-picture request a participant's tap makes (the sheet closes and the call shrinks).
 */
class PaxListDetailViewModel : ViewModel() {
    private val coordinator: core.VideoCallCoordinator = ServiceLocator.videoCallCoordinator()

    val eventRepository: EventRepository = ServiceLocator.eventRepository()

    /** The call's own scope: work started from your own row outlives the sheet. */
    val coroutineScope: CoroutineScope get() = coordinator.scope

    val participants: LiveData<List<Pair<String, String>>> =
        coordinator.paxList.map { items -> items.map { it.userId to it.userName } }.asLiveData()

    val enterPictureInPictureEvent = EventStream<Unit>()

    suspend fun onOwnPaxClicked(id: String) {
        enterPictureInPictureEvent.publish(Unit)
    }

    suspend fun onPaxClicked(id: String, name: String, view: View) {
        enterPictureInPictureEvent.publish(Unit)
    }
}

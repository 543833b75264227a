package o

import com.prirero.android.services.gcm.content.EventRemovalContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A push telling that its event was removed: the stored event of that eid/pid is deleted. */
class EventRemovalHandler(private val content: EventRemovalContent) : common.NotificationHandler() {

    override fun handle() {
        scope.launch(Dispatchers.IO + exceptionHandler) {
            val event = repository.getEvent(content.eventId, content.personId) ?: return@launch
            repository.deleteEvent(event)
        }
    }
}

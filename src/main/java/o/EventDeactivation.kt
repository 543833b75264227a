package o

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.withContext

/** Forgets the invitation [event] was opened with: later node calls carry no invitation token. */
fun EventRepository.removeInvitation(@Suppress("UNUSED_PARAMETER") event: PrireRoEvent) {
    invitationToken.set("")
}

/** Ends [event]'s activation: stored as not active, and the session left without an active event. */
suspend fun EventRepository.revokeActivation(event: PrireRoEvent) {
    event.isActiveEvent = false
    withContext(dispatcher) { database.eventDao().updateEvent(event) }
    EventSession.getInstance().activeEvent = null
    activeEventSignal.postValue(false)
}

/*
 * Invoking it saves its one event through the repository database's event DAO.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

class EventSendLambda(private val repository: EventRepository, private val event: PrireRoEvent) {
    suspend operator fun invoke() {
        repository.database.eventDao().saveEvent(event)
    }
}

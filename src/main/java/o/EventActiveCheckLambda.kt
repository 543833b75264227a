package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Invokes the callback with a PrireRoEvent and a boolean telling whether the second lookup returned a non-zero value.
 */
class EventActiveCheckLambda(
    private val tracker: ActiveEventTracker,
    private val callback: (PrireRoEvent?, Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val activeEvent = tracker.repository.database.withTransaction { tracker.repository.database.eventDao().activeEvent }

        // This read runs in its own transaction, so both values may reflect different states; any
        // non-zero result passes true.
        val active = tracker.repository.database.withTransaction { tracker.repository.database.eventDao().fetchAllEvents().size }

        callback(activeEvent, active != 0)
    }
}

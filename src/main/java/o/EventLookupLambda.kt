/*
 * Looks up one PrireRoEvent by eid and pid inside a Room transaction, then passes the result,
 * which may be null, to the callback.
 */
package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent

class EventLookupLambda(
    private val callback: (PrireRoEvent?) -> Unit,
    private val tracker: ActiveEventTracker,
    private val eid: String,
    private val pid: String
) {
    suspend operator fun invoke() {
        val event = tracker.repository.database.withTransaction {
            tracker.repository.database.eventDao().getEvent(eid, pid)
        }

        callback(event)
    }
}

/*
 * Tracks callbacks waiting for a PrireRoEvent to become active, and runs database queries and
 * account saves through the repository. register either calls a callback at once, when the
 * session's active event equals the given event, or adds it to that event's list in callbacks.
 * isEventActive reads the active event inside a Room transaction and compares its ids.
 */
package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.patched.ArrayMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActiveEventTracker private constructor(
    val repository: EventRepository,
    val scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {

    /**
     * Takes its scope from EventSession and its dispatcher from DispatcherProvider; the dispatcher
     * argument is not kept in any field.
     */
    constructor(repository: EventRepository) : this(repository, EventSession.defaultScope, DispatcherProvider.defaultDispatcher())

    interface Callback {
        fun onEventActive(activeEvent: PrireRoEvent)
    }

    val callbacks: MutableMap<PrireRoEvent, MutableList<Callback>> = ArrayMap()

    suspend fun isEventActive(eid: String, pid: String): Boolean {
        val event = repository.database.withTransaction { repository.database.eventDao().activeEvent }
        // Returns false when there is no active event, and true only when both eid and pid match.
        return event?.takeIf { it.eid == eid && it.pid == pid } != null
    }

    fun createAccount(email: String, token: String, callback: () -> Unit) {
        scope.launch {
            val acct = DBAccount(
                id = email,
                type = DBAccount.Type.Email,
                token = token
            )

            repository.saveAccount(acct)
            // The callback runs inside the launched coroutine after saveAccount, not on the
            // caller's stack.
            callback()
        }
    }

    fun register(event: PrireRoEvent, callback: Callback) {
        // The active event is a lateinit property, so check it is set before reading it
        if (EventSession.current().hasActiveEvent && event == EventSession.current().activeEvent) {
            callback.onEventActive(EventSession.current().activeEvent!!)
            return
        }

        // getOrPut creates the list on the first registration; registering the same callback twice
        // adds it twice.
        callbacks.getOrPut(event) {
            mutableListOf()
        }.add(callback)
    }
}

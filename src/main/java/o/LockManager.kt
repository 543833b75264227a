/*
 * Decides whether to show an event lock screen. When the loaded event has locking enabled, a
 * stored lock for the active event chooses between the show-lock dialog and the set-lock dialog.
 * Lock data is stored as JSON in a preferences file, keyed by the active event's eid and pid.
 * Database reads run on the IO dispatcher inside a transaction. A dialog is shown only when no
 * fragment already holds the shared tag.
 */
package o

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.LockCredentials as StoredLockPath
import common.ErrorReporter.report
import o.LockActivityTracker.track as prepare

object LockManager {
    private val dispatcher = DispatcherProvider.io()

    /**
     * Shows the dialog synchronously only when no fragment holds the shared tag, so repeated calls
     * do not stack dialogs, then passes the dialog's activity to prepare.
     */
    private fun showDialogOnce(fragmentManager: FragmentManager, dialog: DialogFragment) {
        if (fragmentManager.findFragmentByTag("event_lock_fragment") == null &&
            fragmentManager.findFragmentByTag("event_lock_fragment") == null
        ) {
            dialog.showNow(fragmentManager, "event_lock_fragment")
            prepare(dialog.activity)
        }
    }

    /**
     * Per-event key made of eid followed by pid with no separator, so eid "12" and pid "3" give
     * "123".
     */
    fun eventKey(event: PrireRoEvent): String {
        return event.eid + event.pid
    }
    @JvmStatic
    fun showLockIfNeeded(fragmentManager: FragmentManager) {
        // The checks run in the session scope, so this returns before they finish; nothing is
        // shown when locking is off.
        EventSession.scope.launch {
            if (!isLockEnabled()) {
                return@launch
            }
            // An existing stored lock asks the user to unlock; otherwise the user is asked to set
            // one.
            if (hasStoredLock()) {
                showLockCommand(LockCommand.SHOW_LOCK, fragmentManager)
            } else {
                showLockCommand(LockCommand.SHOW_SET_LOCK, fragmentManager)
            }
        }
    }

    /**
     * Returns true once the write is queued, since apply() persists asynchronously; serialization
     * or preference errors are reported and give false.
     */
    fun saveLockUserData(lockUserData: StoredLockPath): Boolean {
        return try {
            EventSession.preferences("event_lock_user_data_secure_preferences")
                .edit()
                .putString(eventKey(EventSession.state().activeEvent), ObjectMapperFactory.getMapper().writeValueAsString(lockUserData))
                .apply()
            true
        } catch (e: Exception) {
            report(e)
            false
        }
    }

    fun storageKey(event: PrireRoEvent): String {
        return "${event.eid}${event.pid}"
    }

    suspend fun isLockEnabled() = withContext(dispatcher) {
        EventSession.state().run {
            // Reads the state's event inside a database transaction; a missing event or missing
            // lock properties count as disabled.
            val loadedEvent: PrireRoEvent? = database.withTransaction { event }

            return@withContext loadedEvent?.eventLockProperties?.isLockEnabled ?: false
        }
    }

    suspend fun hasStoredLock() = withContext(dispatcher) {
        EventSession.state().run {
            val loadedEvent: PrireRoEvent? = database.withTransaction { event }

            // False when no event loads; otherwise true if the preferences hold an entry under the
            // active event's key.
            return@withContext if (loadedEvent == null)
                false else
                EventSession.preferences("event_lock_user_data_secure_preferences").contains(eventKey(EventSession.state().activeEvent))
        }
    }

    fun readLockUserData(): StoredLockPath? {
        return try {
            val preferences = EventSession.preferences("event_lock_user_data_secure_preferences")
            val key = eventKey(EventSession.state().activeEvent)
            // Lookup or parse failures are reported and yield null rather than throwing.
            val value = preferences.getString(key, "")

            ObjectMapperFactory.getMapper().readValue(value, StoredLockPath::class.java)
        } catch (e: Exception) {
            report(e)
            null
        }
    }

    fun showLockCommand(lockCommand: LockCommand, fragmentManager: FragmentManager) {
        // Also guards direct callers: nothing is shown with no active event, with locking disabled
        // on it, or with a restricted gate.
        if (!EventSession.state().hasActiveEvent || EventSession.state().activeEvent.eventLockProperties?.isLockEnabled != true ||
                MatchesGate.current().isRestricted
            ) {
            return
        }

        // Commands other than these two are reported as unknown instead of throwing.
        when (lockCommand) {
            LockCommand.SHOW_LOCK -> showDialogOnce(fragmentManager, ShowLockFragment.newInstance())
            LockCommand.SHOW_SET_LOCK -> showDialogOnce(fragmentManager, SetLockFragment.newInstance())
            else -> report("Lock command unknown!")
        }
    }
}

package o

import app.LockCredentials
import com.prirero.android.utils.ObjectMapperFactory

/** The user's code for the active event's lock, kept as JSON under the event's eid and pid. */
object EventLockStore {
    private fun preferences() = ServiceLocator.sharedPreferences("event_lock_user_data_secure_preferences")

    private fun key(): String = EventSession.current().activeEvent!!.let { it.eid + it.pid }

    /** False when the code could not be written. */
    fun save(code: LockCredentials): Boolean = try {
        preferences().edit().putString(key(), ObjectMapperFactory.getMapper().writeValueAsString(code)).commit()
    } catch (e: Exception) {
        common.ErrorReporter.report(e)
        false
    }

    /** The stored code, or null when none is set for the active event. */
    fun load(): LockCredentials? =
        preferences().getString(key(), null)?.let { ObjectMapperFactory.getMapper().readValue(it, LockCredentials::class.java) }
}

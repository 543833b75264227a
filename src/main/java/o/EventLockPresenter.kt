/*
 * Guards a locked event: checkPassword compares input with the saved lock user data and counts
 * wrong tries down from the event's maxFailedAttempts. The count is kept in default shared
 * preferences under one key shared by all events, where -1 means no count is saved.
 * loadRemainingAttempts must run before checkPassword; otherwise the count starts at 0, and the
 * first wrong password removes the event's saved lock data, deletes the event and shows the event
 * list.
 */
package o

import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import com.prirero.android.domain.data.model.PrireRoEvent
import common.LockContract as EventLockContract
import kotlinx.coroutines.launch
import o.LockManager as EventLockManager
import o.ServiceLocator as Injection

class EventLockPresenter(private val eventLockManager: EventLockManager,
                         private val prireRoEvent: PrireRoEvent, private val showLockView: EventLockContract.View) : EventLockContract.Presenter {

    /**
     * Runs before lockProperties is initialized, so it is called even when an event without lock
     * properties makes construction throw.
     */
    init {
        EventLockSupport.onPresenterCreated()
    }

    private val lockProperties = prireRoEvent.eventLockProperties!!
    private var attemptsLeft: Int = 0

    class Provider(private val firebaseApp: FirebaseApp,private val context: Context
    ) : ComponentFactory {
        override fun create(): Any {
            val key = firebaseApp.persistenceKey
            firebaseApp.get(ComponentDependency::class.java)
            return KeyedStorage(context, key)
        }
    }

    override fun setupFingerprint() {
        val user = EventLockManager.readLockUserData()

        if (lockProperties.isFingerprintAllowed && user != null) {
            showLockView.showFingerprintDialogOnResume(user.useFingerprint)
        } else {
            showLockView.disableFingerprintAuth()
        }
    }

    /**
     * Does nothing when no lock user data is saved. E.g. with maxFailedAttempts 3, wrong tries
     * leave 2 and then 1 with an error message. The third reaches 0, stores -1 so a later load
     * starts again at 3, and starts cleanup. A right password turns off fingerprint use, resets
     * the count to -1 and hides the lock view.
     */
    override fun checkPassword(password : String) {
        val user = EventLockManager.readLockUserData()

        user?.apply {
            if (lockPassword == password) {
                EventLockManager.readLockUserData()?.apply {
                    useFingerprint = false
                    EventLockManager.saveLockUserData(this)
                }

                // reset saved counter
                PreferenceManager.getDefaultSharedPreferences(App.context).edit().
                putInt("eventLeftAttempts", -1).apply()

                showLockView.hideView()
            } else {
                attemptsLeft -= 1
                PreferenceManager.getDefaultSharedPreferences(App.context).edit().putInt("eventLeftAttempts", if (attemptsLeft <= 0) -1 else attemptsLeft).apply()
                if (attemptsLeft <= 0) {
                    // Runs in EventSession.scope, so cleanup does not depend on this presenter
                    // staying alive.
                    EventSession.scope.launch {
                        // clean permission
                        Injection.sharedPreferences("event_lock_user_data_secure_preferences").apply {
                            edit().remove(EventLockManager.eventKey(prireRoEvent)).apply()
                        }
                        // refresh event list.
                        Injection.eventRepository().deleteEvent(prireRoEvent)
                        showLockView.showEventList()
                    }
                } else {
                    val error: String = Injection.translator().translate("event_lock.error.password_wrong", attemptsLeft)
                    showLockView.showError(error)
                }
            }
        }
    }

    override fun loadRemainingAttempts() {
        attemptsLeft = when(PreferenceManager.getDefaultSharedPreferences(App.context).getInt("eventLeftAttempts", -1)) {

            -1 -> {
                lockProperties.maxFailedAttempts
            }

            else -> PreferenceManager.getDefaultSharedPreferences(App.context).getInt("eventLeftAttempts", -1)
        }
    }
}

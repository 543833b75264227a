/*
 * Runs the event lock's change-code screen. On creation it tells the view whether the verifier is
 * enabled, and switches it to PIN mode when the active event's lock type is PIN. changePassword
 * checks the old code against the stored lock user data, then checks the new code. Each failed
 * check is shown on its field, and saving happens only when none fails.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType
import app.LockCredentials
import translation.Translator

class EditLockCodePresenter(private val lockStore: LockManager,
                         private val view: EventLockContract.View) : EventLockContract.Presenter {

    private var verifier: LockVerifier = LockVerifier.getInstance()
    private var storage: Translator = ServiceLocator.translator()

    /**
     * Throws NullPointerException when the session has no active event; the init block already
     * reads it.
     */
    private val activeEvent: PrireRoEvent
        get() = ServiceLocator.eventSession().activeEvent!!


    init {
        if (verifier.isEnabled()) {
            view.onVerifierEnabled()
        }

        activeEvent.eventLockProperties?.let { properties ->
            if (LockType.fromValue(properties.lockType).equals(LockType.PIN)) {
                view.showPinMode()
            }
        }
    }

    override fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {

        val eventLockProperties = activeEvent.eventLockProperties
        val realPassword = LockManager.readLockUserData()?.lockPassword
        // The active event must have lock properties, or this throws before any field error is
        // shown.
        val passwordMinLength = eventLockProperties!!.minLength

        view.clearErrors()

        // Every check runs, so several fields can show errors at once; this keeps the last
        // failure's text.
        var error: String = ""
        if (realPassword != oldPassword) {
            error = storage.translate("event_lock.error.old_password_wrong")
            view.showFieldError(LockFieldType.OLD_PASSWORD, error)
        }

        if (newPassword.isEmpty()) {
            error = storage.translate("event_lock.error.password_empty")
            view.showFieldError(LockFieldType.PASSWORD, error)
        }

        if (newPassword != confirmPassword) {
            error = storage.translate("event_lock.error.password_different")
            view.showFieldError(LockFieldType.CONFIRM_PASSWORD, error)
        }

        // With a minimum of 4, "123" (length 3) fails here and the message gets 4 as its argument.
        if (newPassword.length < passwordMinLength) {
            error = storage.translate("event_lock.error.password_length", passwordMinLength)
            view.showFieldError(LockFieldType.PASSWORD, error)
        }

        if (newPassword == oldPassword) {
            error = storage.translate("event_lock.error.same_old_password")
            view.showFieldError(LockFieldType.PASSWORD, error)
        }

        // Any failed check leaves the text non-empty, so the new code is not saved.
        if (error.isNotEmpty())
            return

        // All good, set the new password
        val isSet = LockManager.saveLockUserData(LockCredentials(newPassword))

        if (isSet) {
            view.onCodeSaved()
            view.showMessage(storage.translate("event_lock.message.code_saved"))
        } else {
            view.showMessage("ERROR!")
        }
    }
}

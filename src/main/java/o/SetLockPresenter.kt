/*
 * Checks a new lock password against its confirmation and the active event's minimum length, and
 * shows an error on the view for each check that fails. It saves the credentials only when no
 * check failed; then it shows a confirmation toast and hides the view.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import app.LockCredentials

class SetLockPresenter(
    private val lockView: EventLockContract.LockView
) : EventLockContract.PasswordSaver {

    private val translator = ServiceLocator.translator()

    private val lockValidator = LockManager

    override fun savePassword(password: String, passwordConfirmation: String) {

        // Throws if there is no active event or it has no lock properties.
        val minLength = EventSession.current().activeEvent!!.eventLockProperties!!.minLength

        lockView.clearErrors()

        // Keeps the last error message; an empty value means every check passed.
        var errorDetected = ""

        if (password.isEmpty()) {
            errorDetected = translator.translate("event_lock.error.password_empty")
            lockView.showError(LockFieldType.PASSWORD, errorDetected)
        }

        if (password != passwordConfirmation) {
            errorDetected = translator.translate("event_lock.error.password_different")
            lockView.showError(LockFieldType.CONFIRM_PASSWORD, errorDetected)
        }

        // An empty password also fails here whenever minLength is above zero, so PASSWORD can get
        // two errors.
        if (password.length < minLength) {
            errorDetected = translator.translate("event_lock.error.password_length", minLength)
            lockView.showError(LockFieldType.PASSWORD, errorDetected)
        }

        if (errorDetected.isEmpty()) {
            // If saving returns false, nothing is shown and the view stays open.
            if (LockManager.saveLockUserData(LockCredentials(password))) {
                lockView.showToastMessage(translator.translate("event_lock.message.code_saved"))
                lockView.hideView()
            }
        }
    }
}

/*
 * Declares the callbacks between the lock code screens and the objects that handle their input:
 * the presenter or saver receives the typed codes, and the matching view is told of errors,
 * messages and the end of the flow.
 */
package o

import com.prirero.android.lock.data.LockFieldType

/** The event lock's code screens: changing the code (View, Presenter) and setting it (LockView, PasswordSaver). */
interface EventLockContract {

    interface View {
        fun onVerifierEnabled()
        fun showPinMode()
        fun clearErrors()
        fun showFieldError(type: LockFieldType, message: String)
        fun onCodeSaved()
        fun showMessage(message: String)
    }

    interface Presenter {
        fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String)
    }

    interface LockView {
        fun clearErrors()
        fun showError(type: LockFieldType?, message: String?)
        fun showToastMessage(message: String?)
        fun hideView()
    }

    interface PasswordSaver {
        fun savePassword(password: String, passwordConfirmation: String)
    }
}

package shared

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/** Setting the app lock's code: the screen and its presenter. */
interface SetLockContract {

    interface LockView {
        fun showKeyboard(lockType: LockType)
        fun showTitleText(titleText: String)
        fun showSubtitleText(subtitleText: String)
        fun showPasswordHint(hint: String)
        fun showPasswordConfirmHint(hint: String)
        fun showError(lockFieldType: LockFieldType, error: String)
        fun clearErrors()
        fun showToastMessage(message: String)

        /** Closes the screen; dismissal runs once it is gone. */
        fun dismiss(dismissal: Dismissal)

        fun interface Dismissal {
            fun onDismissed()
        }

        fun interface Done {
            fun done()
        }
    }

    interface LockPresenter {
        fun start()
        fun savePassword(password: String, confirmPassword: String)
    }
}

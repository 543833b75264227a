/*
 * Declares the two sides of the lock-code change dialog. The view takes a title, a subtitle, a
 * hint for each field, field errors keyed by LockFieldType, toasts and a keyboard chosen by
 * LockType. The presenter receives start and the three entered codes.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/** Changing the app lock's code: the dialog and its presenter. */
interface ChangePasswordContract {

    interface View {
        fun showTitle(title: String)
        fun showSubtitle(subtitle: String)
        fun showOldPasswordHint(hint: String)
        fun showNewPasswordHint(hint: String)
        fun showConfirmNewPasswordHint(hint: String)
        fun showError(fieldType: LockFieldType, message: String)
        fun showToastMessage(message: String)
        fun clearErrors()
        fun showKeyboard(type: LockType)
        fun hide()
    }

    interface Presenter {
        fun start()
        fun changePassword(oldPassword: String, newPassword: String, confirmNewPassword: String)
    }
}

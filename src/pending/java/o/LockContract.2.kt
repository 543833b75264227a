/*
 * Declares what a lock screen view and its logic expect from each other. The view shows titles,
 * hints, per-field errors, toasts and the keyboard for a lock type, and reports dismissal through
 * an optional callback. ActionCallbacks carries a plain action, or an entered password with its
 * hint, back to the logic.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

interface LockContract {

    interface LockScreenView {
        fun showTitleText(text: String)
        fun showSubtitleText(text: String)

        fun showError(type: LockFieldType, text: String)
        fun clearErrors()

        fun dismiss(listener: DismissCallback?)

        fun showPasswordHint(hintText: String)
        fun showPasswordConfirmHint(hintText: String)

        fun showToastMessage(text: String)
        fun showKeyboard(type: LockType)

        interface SubmitCallback {
            fun onSubmit()
        }

        interface DismissCallback {
            fun onDismissed()
        }
    }

    interface ActionCallbacks {
        fun onAction()

        fun onResult(password: String, hint: String)
    }

    fun toPixels(size: Long, converter: PixelConverter): Float
}

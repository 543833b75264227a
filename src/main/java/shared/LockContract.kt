/*
 * Declares the contract between the unlock screen and its presenter. The presenter receives the
 * screen's lifecycle and input events and drives the view through its show, hide and disable
 * calls. Dismissal reports its end through DismissCallback and does not return a result.
 */
package shared

import android.app.Activity

/** The app lock's unlock screen and its presenter. */
interface LockContract {

    interface LockView {
        fun showError(errorMessage: String)
        fun clearError()
        /**
         * Whether the fingerprint prompt should open when the screen next resumes.
         */
        fun showFingerprintDialogOnResume(showDialogOnResume: Boolean)
        fun disableFingerprintAuth()
        fun disableRecoverPassword()
        fun showToastMessage(message: String)
        fun showAlertText(text: String)
        fun showForgotPasswordText(text: String)
        fun showFingerprintText(text: String)
        fun showPasswordHint(text: String)
        fun showEditCodeText(text: String)
        fun hidePasswordField()
        fun disableTouchListener()
        fun setToolbarMenuResetMode()

        /** Closes the lock; callback runs once it is gone, with the activity it covered. */
        fun dismiss(callback: DismissCallback)

        /**
         * A fun interface, so callers can pass a lambda; FingerprintUserAction passes an empty
         * one. The activity passed to it may be null.
         */
        fun interface DismissCallback {
            fun onDismissed(activity: Activity?)
        }

        fun interface AnimationCallback {
            fun onAnimationFinished()
        }
    }

    interface Presenter {
        fun onViewReady()
        fun onResume()
        fun onScreenShown()
        /**
         * Receives the code the user typed so the presenter can check it.
         */
        fun onPasswordEntered(password: String)
        fun onRecoverPassword(recoveryAlert: Boolean)
        fun onForgotPasswordClicked()
    }
}

package common

/** The event's unlock screen (View) and the presenter checking its code (Presenter). */
interface LockContract {

    interface View {
        fun showError(messageError: String)
        fun hideView()
        fun showEventList()
        fun disableFingerprintAuth()
        fun showFingerprintDialogOnResume(shouldShowFingerprintDialogOnResume: Boolean)
    }

    interface Presenter {
        fun setupFingerprint()
        fun checkPassword(password: String)
        fun loadRemainingAttempts()
    }
}

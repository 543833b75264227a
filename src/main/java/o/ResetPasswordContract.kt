package o

/** The screen that sets a new password with the token of a password-reset link, and its presenter. */
interface ResetPasswordContract {

    interface View : ActivationContract.View, ActivationContract.PasswordView {
        fun showAccountLoginFragment()
        fun showErrorDialog(title: String, message: String, positiveButtonLabel: String)
    }

    interface Presenter {
        fun setupLabels()
        fun savePassword(password: String)
        fun onInputChanged(password: String)
        fun onConfirmInputChanged()
        fun onSubmit()
    }
}

typealias PasswordResetView = ResetPasswordContract.View
typealias PasswordResetActions = ResetPasswordContract.Presenter

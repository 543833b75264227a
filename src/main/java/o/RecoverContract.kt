package o

import android.os.Bundle

/** The screen that asks for the address a password-reset mail goes to, and its presenter. */
interface RecoverContract {

    interface View : ActivationContract.View {
        fun displayEmailInputHint(emailInputHint: String)
        fun getEmailInputValue(): String
        fun setEmailInputValue(email: String)
        fun showRecoverSuccess(bundle: Bundle)
        fun showErrorOnEmailInputField(errorMessage: String)
    }

    interface Presenter {
        fun populate()
        fun onEmailChanged(newEmail: String)
        fun onSubmit()
    }
}

package o

/** The event-login ("standard_plus") page: an activation code with the participant's field, and its presenter. */
interface ActivationLoginContract {

    interface View : ValueCalculator.LoginView, ActivationContract.View

    interface Presenter {
        fun start()
        fun onLegalRequirementsChanged()
        fun onLoginButtonClicked()
        fun onActivationFailed()
        fun onEmailInputChanged(emailInputValue: String)
        fun onPasswordInputChanged(passwordInputValue: String)
    }
}

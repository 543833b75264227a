/*
 * Declares the contracts between a password-entry screen and its presenter, nested in a closable
 * interface that reports width, height and frame info. The view shows or hides forgot-password
 * text, shows input errors and hints, and opens password recovery for an email. The presenter
 * receives lifecycle and click events.
 */
package o

public interface ViewContract : AutoCloseable {
    public override fun close(): Unit
    public fun width(): Int
    public fun info(): FrameInfo
    public fun height(): Int
    public interface PasswordView : BaseContract.View {
        public fun showRecoverPasswordFragment(email: String): Unit
        public fun showForgotPasswordText(): Unit
        public fun hideForgotPasswordText(): Unit
        public fun showErrorOnPasswordInputField(errorMessage: String): Unit
        public fun displayForgotPasswordText(forgotPasswordText: String): Unit
        public fun displayPasswordInputHint(passwordInputHint: String): Unit
        /**
         * onPasswordChanged carries no value, so the presenter pulls the typed password through
         * this.
         */
        public fun getPasswordInputValue(): String
    }

    public interface PasswordPresenter : BaseContract.Presenter {
        public fun start(): Unit
        public fun stop(): Unit
    }

    /** The account-login password screen: an activation screen with the password field. */
    public interface View : ActivationContract.View, PasswordView

    /** What the password screen tells its presenter. */
    public interface Presenter : BaseContract.Presenter {
        public fun onViewCreated(): Unit
        public fun onForgotPasswordClicked(): Unit
        public fun onLoginClicked(): Unit
        public fun onPasswordChanged(): Unit
    }

}

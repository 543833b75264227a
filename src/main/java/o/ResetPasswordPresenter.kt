/*
 * Runs the reset-password screen. populate fills the view with the given email and localized
 * texts, onEmailChanged toggles the button, and onSubmit validates the input before calling
 * resetPassword. The outcome arrives through onResetSucceeded or onActivationRejected, and both of
 * them swap the progress bar back for the button. Labels come from the AccountLogin activation
 * page when it defines them, or else from fixed localization keys.
 */
package o

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo
import app.ActivationPagePresenter

/**
 * The private constructor takes the BrandingManager explicitly; the public one supplies the
 * default from ServiceLocator.
 */
class ResetPasswordPresenter private constructor(private val email: String, private val appSchemeId: String, private val registerView: RecoverContract.View, brandingManager: BrandingManager) : ActivationPagePresenter(registerView, brandingManager), RecoverContract.Presenter {

    constructor(email: String, appSchemeId: String, registerView: RecoverContract.View) : this(email, appSchemeId, registerView, ServiceLocator.brandingManager())

    /**
     * Looked up once at construction by the AccountLogin page id. Each label below falls back to
     * its own default key when the page leaves that label null.
     */
    private val activationType = findActivationPage(ActivationInfo.Type.AccountLogin.id)

    /**
     * Starts as the prefilled email and is replaced only when a submit passes the email check.
     */
    private var submittedEmail: String? = email

    override fun populate() {
        registerView.hideProgressBar()
        registerView.showButton()
        registerView.enableButton()
        registerView.setEmailInputValue(email)
        registerView.displayTitleText(localize("account.account_reset_password.title"))
        registerView.displayDescriptionText(localize("account.account_reset_password.subtitle"))
        registerView.displayEmailInputHint(localize("activation.account_login_screen.email_placeholder"))
        registerView.displayButtonText(localize(activationType.continueLabel ?: "instantiation.continue_button_title"))
    }

    override fun onEmailChanged(text: String) {
        // Whitespace-only input counts as empty, so "   " disables the button.
        if (text.isNotBlank()) {
            registerView.enableButton()
        } else {
            registerView.disableButton()
        }
    }

    override fun onSubmit() {
        // Connectivity is checked before the address, so an offline user sees the no-internet
        // dialog even when the email is invalid.
        if (isOnline()) {
            if (Patterns.EMAIL_ADDRESS.matcher(registerView.getEmailInputValue()).matches()) {
                registerView.hideButton()
                registerView.showProgressBar()
                // The input is captured before resetPassword runs, so that the success bundle
                // shows the address the reset was actually sent to.
                submittedEmail = registerView.getEmailInputValue()
                resetPassword(registerView.getEmailInputValue(), appSchemeId)
            } else {
                registerView.showErrorOnEmailInputField(localize("account.email.invalid"))
            }
        } else registerView.showNoInternetDialog()
    }

    override fun onResetSucceeded() {
        registerView.hideProgressBar()
        registerView.showButton()
        val recoverPasswordData = Bundle()
        recoverPasswordData.putString("title", localize(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset.confirmation_title"))
        recoverPasswordData.putString("message", localize(activationType.passwordResetConfirmationText ?: "activation.account_login_screen.password_reset.confirmation_text"))
        // Carries the email that onSubmit last sent the reset to.
        recoverPasswordData.putString("user_email", submittedEmail)
        recoverPasswordData.putString("button_text", localize(activationType.passwordResetConfirmationOpenEmailButton ?: "activation.account_login_screen.password_reset.confirmation_open_email_button"))
        recoverPasswordData.putString("question_text", localize(activationType.passwordResetConfirmationSecondaryText ?: "activation.account_login_screen.password_reset.confirmation_secondary_text"))
        recoverPasswordData.putString("resend_text", localize(activationType.passwordResetConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.password_reset.confirmation_secondary_button_title"))
        recoverPasswordData.putBoolean("is_recover_password", true)
        registerView.showRecoverSuccess(recoverPasswordData)
    }

    /**
     * A rejection only restores the button and shows a fixed English toast; the email field keeps
     * what was entered.
     */
    override fun onActivationRejected() {
        registerView.hideProgressBar()
        registerView.showButton()
        registerView.showToastMessage("Error, check your email and try again :(")
    }
}

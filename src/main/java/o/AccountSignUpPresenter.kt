/*
 * Runs an account sign-up page for a given email and app scheme. setupView fills the password
 * hints and button label from the account-login activation page and leaves the button disabled.
 * Every password, confirmation or legal-consent change leads to validatePasswords, which enables
 * the button only when the confirmation matches the password and the legal rule holds. A click
 * swaps the button for a progress bar and observes the account model's sign-up result. Success
 * opens a confirmation screen through a Bundle, while a not-ok response or an error shows an error
 * dialog; both outcomes are tracked and restore the button.
 */
package o

import android.os.Bundle
import com.prirero.android.R
import com.prirero.android.activation.account.DsAccountLoginSignUpResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ActivationPagePresenter as BaseActivationPresenter
import androidx.lifecycle.Observer as ResultObserver
import common.Logger as AppLogger
import o.BrandingManager as IBrandingManager

class AccountSignUpPresenter private constructor(
    private val appSchemeId: String,
    private val email: String,
    override val view: WindowDecor.AccountSignUpView,
    brandingManager: IBrandingManager
) : BaseActivationPresenter(view, brandingManager), WindowDecor.SignUpPresenter {

    /**
     * Public constructor: it takes the branding manager from ServiceLocator, so callers supply
     * only the scheme id, the email and the view.
     */
    constructor(appSchemeId: String, email: String, view: WindowDecor.AccountSignUpView) :
        this(appSchemeId, email, view, ServiceLocator.brandingManager())

    /**
     * Resolved once at construction from the AccountLogin page id; the branded labels and the
     * legal-consent flag below are all read from it.
     */
    private val activationType: ActivationInfo.ActivationType =
        findActivationPage(ActivationInfo.Type.AccountLogin.id)

    /**
     * Built on the first click and reused for any later sign-up request from the same presenter.
     */
    private val signUpResultObserver by lazy {
        ResultObserver<NetworkResult<DsAccountLoginSignUpResponse>> { result ->
            if (result is NetworkResult.Success) {
                // A Success whose payload has ok false is still handled as a failed sign-up.
                if (result.data.ok) {
                    showSignUpSuccess()
                } else {
                    showSignUpFailure()
                }
            } else if (result is NetworkResult.Error) {
                AppLogger.logError(result.exception)
                showSignUpFailure()
            } else if (result is NetworkResult.Loading) {
                AppLogger.log("account sing up...")
            }
        }
    }

    private fun showSignUpFailure() {
        // Records the Ko state, then restores the button so the user can submit again.
        trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, null)
        view.showErrorDialog(
            translator.translate("account.auth_failed.title"),
            translator.translate("account.auth_failed.text"),
            translator.translate("account.auth_failed.button")
        )
        view.showButton()
        view.hideProgressBar()
    }

    private fun showSignUpSuccess() {
        trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)

        // Each text pairs an activationType field with a translation key through
        // translateBranding.
        val activationSuccessBundle = Bundle()
        activationSuccessBundle.putString(
            "title",
            translateBranding(activationType.signUpConfirmationTitle, "activation.account_login_screen.sign_up_confirmation_title")
        )
        activationSuccessBundle.putString(
            "message",
            translateBranding(activationType.signUpConfirmationText, "activation.account_login_screen.sign_up_confirmation_text")
        )
        activationSuccessBundle.putString(
            "button_text",
            translateBranding(
                activationType.signUpConfirmationOpenEmailButton,
                "activation.account_login_screen.sign_up_confirmation_open_email_button"
            )
        )
        activationSuccessBundle.putString(
            "question_text",
            translateBranding(
                activationType.signUpConfirmationSecondaryText,
                "activation.account_login_screen.sign_up_confirmation_secondary_text"
            )
        )
        activationSuccessBundle.putString(
            "resend_text",
            translateBranding(
                activationType.signUpConfirmationSecondaryButtonTitle,
                "activation.account_login_screen.sign_up_confirmation_secondary_button_title"
            )
        )

        activationSuccessBundle.putString("user_email", email)
        activationSuccessBundle.putBoolean("is_account_activation", true)
        // HashMap is used because putSerializable needs a Serializable value.
        activationSuccessBundle.putSerializable("form_values_arg", HashMap<String, String>())
        // The button and progress bar are reset before the view moves on to the success screen.
        view.showButton()
        view.hideProgressBar()
        view.showActivationSuccess(activationSuccessBundle)
    }

    override fun setupView() {
        val activationAccountSchema = activationType
        // Legal requirements are loaded here only when the activation type does not require legal
        // consent, and shown once loaded. validatePasswords applies the same rule when enabling the button.
        if (!activationAccountSchema.requireLegalConsent) {
            loadLegalRequirements()
        }

        val passwordHint = translateBranding(
            activationAccountSchema.passwordLabel,
            "activation.account_login_screen.password_label"
        )
        view.displayPasswordInputHint(passwordHint)

        val confirmPasswordHint = translateBranding(
            activationAccountSchema.confirmPasswordLabel,
            "activation.account_login_screen.confirm_password_label"
        )
        view.displayPasswordConfirmationInputHint(confirmPasswordHint)

        val passwordConfirmNotMatch = translateBranding(
            activationAccountSchema.hintPasswordKey,
            "activation.account_login_screen.hint_password_match"
        )
        view.displayPasswordConfirmNotMatch(passwordConfirmNotMatch)

        val confirmButton = translateBranding(
            activationAccountSchema.signUpButtonTitle,
            "activation.account_login_screen.signup_button_title"
        )
        view.displayButtonText(confirmButton)

        // The button is visible but disabled until validatePasswords accepts the input.
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    /**
     * Called once the requirements started in setupView have loaded; validation runs again because
     * the new requirements can change whether the button may be enabled.
     */
    override fun onLegalRequirementsLoaded() {
        // legalRequirements is shared through the base presenter class, and an empty list adds
        // nothing to the view.
        if (BaseActivationPresenter.legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(BaseActivationPresenter.legalRequirements)
        }
        validatePasswords()
    }

    override fun validateInput() {
        validatePasswords()
    }

    override fun onButtonClicked() {
        view.hideButton()
        view.showProgressBar()

        acceptedLegalIds()
        // The password is read from the view at click time, not from the value kept by
        // setPassword.
        DataModels.accountModel
            .signUp(email, view.getPasswordInputValue(), currentBrand(), appSchemeId)
            .observe(view.getLifecycleOwner(), signUpResultObserver)
    }

    override fun onPasswordChanged(password: String) {
        // Blank input gets a red message and returns early, so nothing is stored and the button
        // state stays as it was.
        if (password.isBlank()) {
            view.displayPasswordDescription(
                "The password must be at least 5 characters long",
                R.color.sm_red
            )
            return
        }
        // Wait briefly before storing the password and validating both inputs
        ServiceLocator.applicationScope.launch {
            delay(500)
            setPassword(password)
            validatePasswords()
        }
    }

    override fun onPasswordConfirmationChanged(passwordConfirmed: String) {
        // Validation reads both values from the view itself.
        validatePasswords()
    }

    /**
     * Enables the button only when both checks pass. For example, password "abc12" with
     * confirmation "abc12" shows "Match" and enables the button if legal terms are satisfied; an
     * empty or different confirmation shows "Passwords must match" and disables it.
     */
    fun validatePasswords() {
        // Legal requirements only need to be accepted here when the activation type does not require legal consent
        val acceptedLegalRequirements = if (activationType.requireLegalConsent) {
            true
        } else {
            allLegalAccepted()
        }

        var validPasswords = false
        val password = view.getPasswordInputValue()
        val confirmPassword = view.getPasswordConfirmationInputValue()
        if (confirmPassword.isNotBlank()) {
            // contentEquals compares character by character, so case and whitespace differences
            // count as a mismatch.
            if (confirmPassword.contentEquals(password)) {
                validPasswords = true
                view.displayPasswordConfirmMatch("Match")
            } else {
                view.displayPasswordConfirmNotMatch("Passwords must match")
            }
        } else {
            view.displayPasswordConfirmNotMatch("Passwords must match")
        }

        if (acceptedLegalRequirements && validPasswords) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onLegalRequirementChanged(position: Int?) {
        // position may be null and is passed on unchanged.
        updateLegalRequirement(position)
        validatePasswords()
    }
}

/*
 * Drives a password reset screen. It fills the labels, re-checks that both password fields match
 * after every edit, and enables the button only on a match. It then sends the new password with
 * the reset token through the shared password model. Results reach one observer tied to the view's
 * lifecycle owner: success moves to the login screen, while a not-ok response or an error restores
 * the button and shows a localized failure dialog. savePassword and onSubmit start the same
 * request; savePassword first waits 500 ms.
 */
package o

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ActivationPagePresenter
import androidx.lifecycle.Observer as ResultObserver

class PasswordResetPresenter private constructor(
    private val token: String,
    override val view: PasswordResetView,
    brandingManager: BrandingManager
) :
    ActivationPagePresenter(view, brandingManager), PasswordResetActions {

    /**
     * Takes the branding manager from ServiceLocator, so callers supply only the token and the view.
     */
    constructor(
        token: String,
        view: PasswordResetView
    ) : this(token, view, ServiceLocator.brandingManager())

    /**
     * Created on first use, so savePassword and onSubmit register the same observer instance.
     */
    private val resultObserver by lazy {
        ResultObserver<NetworkResult<DsAccountLoginRecoveryResponse>> { networkResult ->
            when (networkResult) {
                is NetworkResult.Success<DsAccountLoginRecoveryResponse> -> {
                    val result = networkResult.data

                    // A Success can still carry a not-ok response, which takes the same failure
                    // path as an Error.
                    if (result.ok) {
                        view.hideProgressBar()
                        view.showButton()
                        view.showAccountLoginFragment()
                    } else {
                        showRecoverFailed()
                    }
                }
                is NetworkResult.Error -> {
                    Logger.logError(networkResult.exception)
                    showRecoverFailed()
                }
                is NetworkResult.Loading -> {
                    // Loading only logs, so whatever the view currently shows stays unchanged.
                    Logger.log("changing password...")
                }
            }
        }
    }

    /**
     * The button starts disabled because validatePasswords enables it only once the confirmation
     * matches.
     */
    override fun setupLabels() {
        view.hideProgressBar()
        view.disableButton()
        view.displayTitleText(localize("account.account_reset_password.title"))
        view.displayDescriptionText(localize("account.account_reset_password.subtitle"))
        view.displayPasswordInputHint(localize("account.account_reset_password.password"))
        view.displayPasswordConfirmationInputHint(localize("account.account_reset_password.confirm_password"))
        view.displayPasswordConfirmNotMatch(localize("account.account_reset_password.confirm_password_match"))
        view.displayButtonText(localize("account.account_reset_password.save_password"))
    }

    override fun savePassword(password: String) {
        ScopeProvider.scope.launch {
            // Handles the token after 500 ms, running on ScopeProvider.scope rather than the
            // view's own scope.
            delay(500)
            DataModels.passwordModel.changePassword(token, password).observe(view.getLifecycleOwner(), resultObserver)
        }
    }

    override fun onInputChanged(
        password: String
    )  {
        // The strength check runs before validation, which then reads both field values back from
        // the view.
        checkPasswordStrength(password)
        validatePasswords()
    }

    override fun onConfirmInputChanged() {
        validatePasswords()
    }

    private fun validatePasswords() {
        val passwordInput = view.getPasswordInputValue()
        val confirmPasswordInput = view.getPasswordConfirmationInputValue()
        // A blank confirmation never matches, so two empty fields keep the button disabled. For
        // example, "abc" and "abc" enable it, while "abc" and "ab" disable it.
        val isConfirmedPassword =
            if (confirmPasswordInput.isNotBlank() && confirmPasswordInput.contentEquals(
                    passwordInput
                )
            ) {
                view.displayPasswordConfirmMatch("Match")
                true
            } else {
                view.displayPasswordConfirmNotMatch("Passwords must match")
                false
            }

        if (isConfirmedPassword) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * Hides the button for the duration of the request. The observer brings it back on a failure
     * or a not-ok response, and on success before switching to the login screen.
     */
    override fun onSubmit() {
        view.hideButton()
        view.showProgressBar()

        DataModels.passwordModel.changePassword(
            token,
            view.getPasswordInputValue()
        ).observe(view.getLifecycleOwner(), resultObserver)
    }

    /**
     * Restores the button and hides the progress bar before the dialog, so the user can try again
     * after closing it.
     */
    fun showRecoverFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showErrorDialog(
            localize("account.recover_failed.title"),
            localize("account.recover_failed.text"),
            localize("account.recover_failed.button")
        )
    }

}

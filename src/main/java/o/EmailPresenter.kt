/*
 * Validates an entered email address and asks the account model whether an account already exists
 * for it, then shows the view either an existing-account or a new-account state. In onViewCreated,
 * the button starts disabled. Input and consent changes then re-run updateButtonState, which
 * enables the button only when the email is non-blank and the required consents are met.
 * onContinueClicked checks connectivity and the email format. It swaps the button for a progress
 * bar and observes the check result through a shared observer that restores the button when the
 * check finishes.
 */
package o

import android.util.Patterns
import androidx.lifecycle.map
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import app.ActivationPagePresenter
import androidx.lifecycle.Observer as ResultObserver

/**
 * Calls checkExists for the given email.
 */
class EmailPresenter private constructor(
    private val appSchemeId: String,
    override val view: EmailLoginContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), EmailLoginContract.Presenter {

    constructor(
        appSchemeId: String,
        view: EmailLoginContract.View
    ) : this(appSchemeId, view, ServiceLocator.brandingManager())

    private val activationType = findActivationPage(ActivationInfo.Type.AccountLogin.id)

    /**
     * Lazy, so one observer instance is created on first use and reused for every continue click.
     * The Pair carries the email typed at click time together with the result.
     */
    private val resultObserver = lazy {
        ResultObserver<Pair<String, NetworkResult<*>>> { (email, result) ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    // Assumes the success payload is a DsPrireRoAccountExistsResponse; any other
                    // type would throw a ClassCastException here.
                    val data = result.data as DsPrireRoAccountExistsResponse
                    if (data.exists) {
                        view.hideProgressBar()
                        view.showButton()
                        view.showExistingAccount(email)
                    } else {
                        view.hideProgressBar()
                        view.showButton()
                        view.showNewAccount(email)
                    }
                }
                is NetworkResult.Error -> {
                    Logger.logError(result.exception)
                    view.hideProgressBar()
                    view.showButton()
                }
                is NetworkResult.Loading -> {
                    // Loading leaves the progress bar visible and the button hidden until a
                    // Success or Error arrives.
                    Logger.log("checking account exists...")
                }
            }
        }
    }

    override fun onViewCreated() {
        // Legal requirements are loaded only for pages that demand consent, and policies are added
        // to the view only when at least one exists.
        if (activationType.requireLegalConsent) {
            loadLegalRequirements()
            if (legalRequirements.isNotEmpty()) {
                view.addPrireRoPolicies(legalRequirements)
            }
        }
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
        view.displayEmailInputHint(localize(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"))
        view.displayButtonText(localize("general.continue"))
    }

    override fun onConsentChanged() {
        updateButtonState()
    }

    override fun onContinueClicked() {
        val email = view.getEmailInputValue()
        // Connectivity is checked before format, so "a@b" typed while offline shows the
        // no-internet dialog rather than an input error.
        if (isOnline()) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view.hideButton()
                view.showProgressBar()
                // Each click starts a new check observed with the view's lifecycle owner. The map
                // step pairs every emitted result with the email captured at click time.
                DataModels.accountModel.checkExists(email, appSchemeId, currentBrand())
                    .map { email to it }
                    .observe(view.getLifecycleOwner(), resultObserver.value)
            } else {
                view.showErrorOnEmailInputField(localize("account.email.invalid"))
            }
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun onCheckCancelled() {
        view.hideProgressBar()
        view.showButton()
    }

    override fun onEmailInputChanged(emailInputValue: String) {
        updateButtonState()
    }

    private fun updateButtonState() {
        val emailIsFilledIn = view.getEmailInputValue().isNotBlank()
        // With requireLegalConsent false, consent counts as met, so any non-blank email such as
        // "x" enables the button.
        val consentsMet = !activationType.requireLegalConsent || allLegalAccepted()
        if (emailIsFilledIn && consentsMet) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }
}

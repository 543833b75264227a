/*
 * Drives the email activation page. start reads the arguments bundle to choose between account
 * login and standard activation, fills the hint, description and button text, and leaves the
 * button disabled. Input changes and refresh enable the button only when the email is non-blank
 * and all legal requirements are accepted. On continue, input without an @ goes to a legal
 * requirements lookup, while a valid address starts an EmailActivationCallback that reads
 * isAccountActivation and activationType back from this presenter. Backend failures return through
 * onBackEndError.
 */
package o

import android.os.Bundle
import android.util.Patterns

import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.ActivationPagePresenter as ActivationBasePresenter
import app.EmailActivationCallback
import app.EventPolicyCallback as LegalRequirementsCallback
import o.EmailContract as EmailActivationContract
import o.ServiceLocator as Injector
import androidx.sqlite.db.SupportSQLiteOpenHelper as DatabaseOpenHelper

class ActivationPagePresenter(
    private val arguments: Bundle?,
    override val view: EmailActivationContract.View
) : ActivationBasePresenter(view, Injector.brandingManager()), EmailActivationContract.Presenter {
    internal var isAccountActivation = false
    /**
     * This is lateinit and is read by start itself and by EmailActivationCallback, so start must
     * run first or any read throws UninitializedPropertyAccessException.
     */
    internal lateinit var activationType: ActivationInfo.ActivationType

    override fun start() {
        applyTheme()

        // Policies are added only when the base class holds at least one legal requirement.
        if (ActivationBasePresenter.legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(ActivationBasePresenter.legalRequirements)
        }

        // A null bundle and a missing key both give false, which selects the standard flow.
        isAccountActivation = arguments?.getBoolean("is_account_activation") ?: false
        if (isAccountActivation) {
            activationType = findActivationPage(ActivationInfo.Type.AccountLogin.id)

            // Account activation takes its hint and description straight from the arguments
            // without localize, and a missing key passes null.
            view.displayEmailInputHint(arguments?.getString("email_hint"))
            view.displayEmailInputDescription(arguments?.getString("email_description"))
        } else {
            activationType = findActivationPage(ActivationInfo.Type.Standard.id)

            view.displayEmailInputHint(localize(activationType.placeholder ?: "activation.email_login_screen.placeholder"))
            view.displayEmailInputDescription(localize(activationType.hint ?: "activation.email_login_screen.hint"))
        }
        view.displayButtonText(localize(activationType.continueLabel ?: "instantiation.continue_button_title"))
        view.hideProgressBar()
        view.showButton()
        // The button stays disabled until updateButtonState sees a non-blank email with all legal
        // items accepted.
        view.disableButton()
    }

    override fun refresh() {
        updateButtonState()
    }

    override fun onContinueClicked() {
        val email = view.emailInputValue
        ActivationBasePresenter.acceptedLegalIds()

        // Input without an @ is treated as a short code, so "ABC123" is looked up with "ABC" and
        // LegalRequirementsCallback receives the full input.
        if (!email.contains("@")) {
            Injector.legalRequirementsManager().getLegalRequirementsForBrandAndShortCode(
                currentBrand(),
                email.take(3),
                LegalRequirementsCallback(this, email),
                "ActivationPagePresenter"
            )
        } else {
            // An invalid email shows a field error and leaves the button alone, while a valid one
            // hides the button and shows progress until the callback restores them.
            if (validateEmail(email)) {
                view.hideButton()
                view.showProgressBar()
                EmailActivationCallback(this).execute(email, ActivationBasePresenter.selectedPageIndex)
            }
        }
    }

    /**
     * A null exception skips the dialog but still tracks Ko and restores the button, and the type
     * tracked follows isAccountActivation.
     */
    fun onBackEndError(backEndException: BackEndTask.BackEndException?) {
        backEndException?.let {
            view.showBackEndErrorDialog(it.code, it.message)
        }

        if (isAccountActivation) {
            trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, backEndException?.code)
        } else {
            trackActivation(ActivationInfo.Type.Standard, LoginProperty.State.Ko, backEndException?.code)
        }

        view.showButton()
        view.hideProgressBar()
    }

    companion object {
        @JvmStatic
        fun newBundle(): Bundle {
            return Bundle()
        }

        @JvmStatic
        fun sendInvalidEmailAccountError(token: ActivationPagePresenter) {
            token.onBackEndError(null)
        }
    }

    /**
     * Called every time the email input changes
     * @param emailInputValue the value of the edit text
     */
    override fun onEmailInputChanged(emailInputValue: String) {
        updateButtonState()
    }

    private fun validateEmail(email: String): Boolean {
        // Blank input is checked first, so the email pattern is matched only against non-blank
        // text.
        return when {
            email.isBlank() -> {
                view.showErrorOnTextInputField("This field cannot be empty")

                false
            }

            Patterns.EMAIL_ADDRESS.matcher(email).matches() -> true

            else -> {
                view.showErrorOnTextInputField(localize("account.email.invalid"))

                false
            }
        }
    }

    private fun updateButtonState() {
        val emailValue = view.emailInputValue

        if (!emailValue.isBlank() && allLegalAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * The no-argument constructor is private, so the helper is always set before provide reads it,
     * and each provide call asks the helper for its writable database.
     */
    class WritableDatabaseProvider private constructor() : DatabaseAccess.Provider {
        private lateinit var helper: DatabaseOpenHelper

        constructor(instance: DatabaseOpenHelper) : this() {
            helper = instance
        }

        override fun provide(): Any {
            return helper.writableDatabase
        }
    }
}

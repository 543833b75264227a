/*
 * Runs an activation screen where the user enters an email and an activation code, which is typed
 * into the password field. `start()` fills the texts from the StandardPlus activation page, using
 * localization keys when a text is missing, and leaves the button disabled. Every input or legal
 * change then recomputes the button state. A click checks connectivity, then checks in a coroutine
 * whether an event with the upper-cased code already exists. If one does, the view offers to
 * reopen it; otherwise activation goes ahead with the email attached. `onActivationFailed`
 * restores the button.
 */
package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import java.util.Locale
import kotlinx.coroutines.launch
import app.ActivationPagePresenter as BaseActivationPresenter
import o.ActivationContract as BaseActivationContract

class ActivationLoginPresenter private constructor(
    override val view: ActivationLoginContract.View,
    brandingManager: BrandingManager,
) :
    BaseActivationPresenter(view as BaseActivationContract.View, brandingManager),
    ActivationLoginContract.Presenter {

    /**
     * Resolved once, when the presenter is built. Its title, text, placeholder and button fields
     * may be null, and `start()` replaces each null with a localization key.
     */
    @JvmField
    val activationType: ActivationInfo.ActivationType = findActivationPage(ActivationInfo.Type.StandardPlus.id)

    constructor(view: ActivationLoginContract.View) :
        this(view, ServiceLocator.brandingManager())

    override fun start() {
        loadLegalRequirements()
        // The requirements are read from the base presenter class, not from this instance, so they
        // can still be empty right after loading begins.
        val legalRequirements = BaseActivationPresenter.legalRequirements
        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }
        with(activationType) {
            view.displayTitleText(localize(title ?: "activation.event_login_screen.title"))
            view.displayDescriptionText(localize(text ?: "activation.event_login_screen.text"))
            view.displayEmailInputHint(
                localize(
                    emailPlaceholder
                        ?: "activation.event_login_screen.email_placeholder",
                ),
            )
            view.displayPasswordInputHint(
                localize(
                    passwordPlaceholder
                        ?: "activation.event_login_screen.password_placeholder",
                ),
            )
            view.displayButtonText(
                localize(
                    loginButtonTitle
                        ?: "activation.event_login_screen.login_button_title",
                ),
            )
        }
        view.hideProgressBar()
        // The button stays disabled until `updateButtonState` finds both inputs filled and all
        // legal items accepted.
        view.disableButton()
    }

    // The brand's policies may arrive after start(): shown then, and the button waits for them too.
    override fun onLegalRequirementsLoaded() {
        if (BaseActivationPresenter.legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(BaseActivationPresenter.legalRequirements)
        }
        updateButtonState()
    }

    override fun onLegalRequirementsChanged() {
        updateButtonState()
    }

    override fun onLoginButtonClicked() {
        if (isOnline()) {
            view.hideButton()
            view.showProgressBar()
            BaseActivationPresenter.acceptedLegalIds()
            // The password field holds the activation code that is checked and sent.
            val activationCode = view.passwordInputValue
            ServiceLocator.applicationScope.launch {
                // Upper-casing with `Locale.ENGLISH` gives the same lookup key on every device
                // locale. For example, "abc1" becomes "ABC1" even under a Turkish locale, where
                // plain upper-casing would change the letter i differently.
                if (ServiceLocator.eventRepository().hasEventWithActCode(
                        activationCode.uppercase(
                            Locale.ENGLISH
                        )
                    )
                ) {
                    view.showReopenEventDialog(
                        activationCode,
                        translate("instantiation.already_activated"),
                        translate("instantiation.reopen_activated_event"),
                    )
                } else {
                    // The email is sent together with the page's pax field as the ActivationPlus
                    // data.
                    val plus = NodeInfo.ActivationPlus(activationType.paxField, view.emailInputValue)
                    view.activateWithActivationPlus(activationCode, plus)
                }
            }
        } else {
            // When offline, nothing is sent, and the progress bar and button are reset so the user
            // can try again.
            view.showNoInternetDialog()
            view.hideProgressBar()
            view.showButton()
        }
    }

    override fun onActivationFailed() {
        view.hideProgressBar()
        view.showButton()
    }

    private fun updateButtonState() {
        // All three conditions must hold. For example, email "a@b" with a password of spaces is
        // blank, so the button stays disabled.
        if (view.emailInputValue.isNotBlank() && view.passwordInputValue.isNotBlank() && allLegalAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onEmailInputChanged(emailInputValue: String) {
        updateButtonState()
    }

    override fun onPasswordInputChanged(passwordInputValue: String) {
        updateButtonState()
    }
}

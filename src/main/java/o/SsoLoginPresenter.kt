/*
 * Drives the single sign-on activation screen: it fills the view with branded title, description
 * and button text, and keeps the activation button disabled until every legal requirement is
 * accepted. On click it records the login, stores the accepted legal ids and opens the page's
 * endpoint. updateButtonState re-checks acceptance on each call.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.ActivationPagePresenter as BaseActivationPresenter

class SsoLoginPresenter private constructor(
    override val view: SsoLoginContract.View,
    brandingManager: BrandingManager
) : BaseActivationPresenter(view, brandingManager), SsoLoginContract.Presenter {

    constructor(view: SsoLoginContract.View) : this(view, ServiceLocator.brandingManager())

    /**
     * Looked up once, when the presenter is built, by the SSO type id; every text shown and the
     * endpoint opened come from this page.
     */
    private val activationType = findActivationPage(ActivationInfo.Type.Sso.id)

    override fun initView() {
        loadLegalRequirements()
        // With no requirements there is nothing to accept, so the button starts enabled.
        if(legalRequirements.isNotEmpty()){
            view.addPrireRoPolicies(legalRequirements)
            view.disableButton()
        } else {
            view.enableButton()
        }
        with(view) {
            val title = BrandingTranslations.translateBranding(activationType.title, "activation.sso_login_screen.title")
            displayTitleText(title)
            val description = BrandingTranslations.translateBranding(activationType.text, "activation.sso_login_screen.text")
            displayDescriptionText(description)
            val buttonText =
                BrandingTranslations.translateBranding(activationType.activationButtonTitle, "activation.sso_login_screen.activation_button_title")
            displayButtonText(buttonText)
        }
    }

    override fun updateButtonState() {
        if (allLegalAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onActivationButtonClicked() {
        trackActivation(
            ActivationInfo.Type.Sso,
            LoginProperty.State.Ok,
            null
        )
        acceptedLegalIds()
        view.openActivationUrl(activationType.endpoint)
    }
}

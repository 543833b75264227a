/*
 * Builds the activation choice screen: for each page in the inherited activationInfo it picks a
 * button label and adds a button, then shows the title and description taken from the first page.
 * Label, title and description text come from the inherited translations and localize helpers. A
 * selected button is handed back to the base presenter's openActivation with its type and index.
 */
package app

import com.prirero.android.models.ActivationInfo
import activation.ActivationListPageContract as ActivationContract
import app.BaseActivationPresenter as BasePresenter
import o.BrandingManager
import o.ServiceLocator as AppServices
import o.TextFormatter as ActivationTextParser

class ActivationListPresenter private constructor(
        private val view: ActivationContract.PageView,
        brandingManager: BrandingManager) : BasePresenter(view, brandingManager), ActivationContract.Presenter {

    /**
     * Public entry point; the branding manager is taken from the service locator.
     */
    constructor(view: ActivationContract.PageView) : this(view, AppServices.brandingManager())

    override fun showActivations() {
        for ((pos, activationPage) in activationInfo.pages.withIndex()) {
            val type = activationPage.type
            val buttonTitle = activationPage.activationButtonTitle
            val buttonText: String

            // A non-blank title set on the page wins over the type's default translation, and
            // unknown types fall through to a fixed placeholder label.
            if (buttonTitle != null && !buttonTitle.isBlank()) {
                buttonText = ActivationTextParser.format(buttonTitle)
            } else if (type == ActivationInfo.Type.AccountLogin.id) {
                buttonText = translations.translate("activation.account_login_screen.activation_button_title")
            } else if (type == ActivationInfo.Type.PublicLogin.id) {
                buttonText = translations.translate("activation.public_login_screen.activation_button_title")
            } else if (type == ActivationInfo.Type.Standard.id) {
                buttonText = translations.translate("activation.email_login_screen.activation_button_title")
            } else if (type == ActivationInfo.Type.ThirdPartyLogin.id) {
                buttonText = translations.translate("activation.tpl_login_screen.activation_button_title")
            } else if (type == ActivationInfo.Type.Sso.id) {
                buttonText = translations.translate("activation.sso_login_screen.activation_button_title")
            } else if (type == ActivationInfo.Type.StandardPlus.id) {
                buttonText = translations.translate("activation.event_login_screen.activation_button_title")
            } else {
                buttonText = "NO SUCH ACTIVATION LABEL"
            }

            // The loop index is passed so that a selection can be mapped back to the page it came
            // from.
            view.addButton(buttonText, activationPage.type, pos)
        }
        // Reading pages[0] requires at least one page; if that page has no list title, the
        // localization key itself is passed to localize.
        val activationListTitle = activationInfo.pages[0].activationListTitle ?: "activation.activation_list_screen.activation_list_title"
        view.displayTitleText(localize(activationListTitle))
        view.displayDescriptionText(localize(activationInfo.pages[0].text))
    }

    override fun onActivationSelected(activationType: String, position: Int) {
        openActivation(activationType, position)
    }
}

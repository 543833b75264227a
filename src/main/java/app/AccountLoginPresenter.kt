/*
 * Sets up the account-login activation page, where the user either gets an email-based login flow
 * or logs in manually. On construction, the presenter finds the activation page configuration for
 * the AccountLogin type. It then uses that page's configured keys to localize every text the view
 * shows. The email action passes a Bundle of arguments to the email fragment. The manual-login
 * action only asks the view to navigate.
 */
package app

import android.os.Bundle
import com.prirero.android.models.ActivationInfo
import app.ActivationPagePresenter as BasePresenter
import o.BrandingManager
import o.ServiceLocator as BrandingManagerHolder

class AccountLoginPresenter private constructor(
    override val view: AccountLoginContract.View,
    brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), AccountLoginContract.Presenter {

    constructor(view: AccountLoginContract.View) : this(view, BrandingManagerHolder.brandingManager())

    /**
     * Runs once, when the instance is built, after the base presenter is constructed, so the
     * lookup can rely on the base class state.
     */
    private val activationType = findActivationPage(ActivationInfo.Type.AccountLogin.id)

    override fun onViewCreated() {
        // Each text uses the page's configured key when one is present and otherwise falls back to
        // a fixed default key before localizing.
        view.displayTitleText(localize(activationType.title ?: "activation.account_login_screen.title"))
        view.displayDescriptionText(localize(activationType.emailDescription ?: "activation.account_login_screen.email_description"))
        view.displayButtonText(localize(activationType.magicLinkTitle ?: "activation.account_login_screen.magic_link_title"))
        view.displayLoginManuallyText(localize(activationType.manualLogin ?: "activation.account_login_screen.manual_login"))
        view.enableButton()
    }

    override fun onEmailClicked() {
        val args = Bundle()
        args.putBoolean("is_account_activation", true)
        args.putString("email_hint", localize(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"))
        // The fallback key here is magic_link_hint, not the email_description default used in
        // onViewCreated.
        args.putString("email_description", localize(activationType.emailDescription ?: "activation.account_login_screen.magic_link_hint"))
        view.showActivationEmailFragment(args)
    }

    override fun onAccountLoginClicked() {
        view.showActivationAccountLoginFragment()
    }
}

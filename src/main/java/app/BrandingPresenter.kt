/*
 * Drives a branding screen: it clears any branding, fills the view with translated texts, and
 * enables the button only for non-blank input. It then checks the typed name through the branding
 * manager. A failed check restores the button and shows a translated toast; a successful one
 * stores the name and hands on to onBrandingChanged. Every submit and activation outcome hides the
 * progress bar and shows the button again, and only the success outcomes move on to the next step.
 */
package app

import com.prirero.android.models.ActivationInfo
import o.BrandingManager
import o.ServiceLocator

class BrandingPresenter private constructor(
    private val view: BrandingContract.View,
    brandingManager: BrandingManager
) : BrandingBasePresenter(view, brandingManager), BrandingContract.Presenter {

    /**
     * Resolved once at construction from the Sso type; its continueLabel, if non-null, replaces
     * the default continue text.
     */
    private val activationType: ActivationInfo.ActivationType =
        findActivationType(ActivationInfo.Type.Sso.id)

    constructor(view: BrandingContract.View) : this(view, ServiceLocator.brandingManager())

    override fun showInitialState() {
        brandingManager.setBranding("")

        view.let {
            it.displayImage()
            it.displayBrandingInputHint(translate("rebranding.rebranding_labels.rebrand_placeholder"))
            it.displayBrandingDescription(translate("rebranding.rebranding_labels.rebrand_subtitle"))
            it.displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
            it.hideProgressBar()
            // Starts disabled; onBrandingInputChanged enables it once the input holds a
            // non-whitespace character.
            it.disableButton()
        }
    }

    override fun onBrandingInputChanged(branding: String) {
        if (branding.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSubmit() {
        view.hideButton()
        view.showProgressBar()

        val brandingName = view.getBrandingInputValue()

        brandingManager.setBranding(brandingName, object : BrandingManager.Callback {
            override fun onSuccess() {
                // The name is set a second time, now without a callback, only after the checked
                // call reports success.
                brandingManager.setBranding(brandingName)
                onBrandingChanged()
            }

            override fun onError() {
                view.hideProgressBar()
                view.showButton()

                val brandingErrorText = translator.translate("rebranding.brand_error_text")

                view.showToastMessage(brandingErrorText)
            }
        })
    }

    override fun onContinueClicked() {
        if (!isBrandingValid()) {
            showBrandingError()
        } else {
            view.hideButton()
            view.showProgressBar()
            activatePublicApp()
        }
    }

    override fun onSubmitFailed() {
        with(view) {
            hideProgressBar()
            showButton()
            disableButton()
        }
    }

    override fun onSubmitSucceeded() {
        with(view) {
            hideProgressBar()
            showButton()
            enableButton()

            navigateToNextStep()
        }
    }

    override fun onSubmitError(message: String?) {
        message?.let {
            view.showToastMessage(it)
        }
        with(view) {
            hideProgressBar()
            showButton()
            disableButton()
        }
    }

    override fun onActivationComplete() {
        with(view) {
            hideProgressBar()
            showButton()
            enableButton()

            navigateToNextStep()
        }
    }

    private fun navigateToNextStep() {
        // With one page, that page's step opens directly at index 0, so pages must then hold at
        // least one entry or the index lookup fails.
        if (activationInfo.pages.size > 1) {
            view.showActivationListPageFragment()
        } else {
            openStep(activationInfo.pages[0].type, 0)
        }
    }

}

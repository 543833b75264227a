package app

import android.os.Handler
import android.os.Looper
import o.BrandingManager
import o.ServiceLocator

/**
 * Base of the branding (universal login) page: the brand typed is checked and set, then the new
 * brand's login configuration is loaded and its pages follow, as the landing page's are.
 */
abstract class BrandingBasePresenter(private val view: BrandingContract.View, brandingManager: BrandingManager) :
    BaseActivationPresenter(view, brandingManager), BrandingContract.Presenter {

    val translator get() = ServiceLocator.translator()

    abstract fun showInitialState()
    abstract fun onSubmit()
    abstract fun onContinueClicked()
    abstract fun onSubmitFailed()
    abstract fun onSubmitSucceeded()
    abstract fun onSubmitError(message: String?)
    abstract fun onActivationComplete()

    override fun onViewCreated() = showInitialState()

    override fun onButtonClicked() = onSubmit()

    // A load or public-app activation of the base answers through the page's hooks.
    override fun showLoaded() = onActivationComplete()
    override fun showError(message: String?) = onSubmitError(message)
    override fun resetButton() = onSubmitFailed()

    fun findActivationType(type: String) = ActivationPagePresenter.findActivationPage(type)

    fun openStep(activationType: String, position: Int) = openPage(activationType, position)

    /** The brand is set: its login configuration is loaded (on the main thread, where the page observes it). */
    fun onBrandingChanged() {
        Handler(Looper.getMainLooper()).post { loadActivation() }
    }

    /** A brand is set and its login configuration is loaded. */
    fun isBrandingValid(): Boolean = brandingManager.hasRebranding() && isActivationInfoLoaded()

    fun showBrandingError() = view.showToastMessage(translator.translate("rebranding.brand_error_text"))
}

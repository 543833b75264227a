/*
 * Declares the contract between the welcome page and its presenter. View extends
 * ActivationContract.View with the display operations the presenter calls, and Presenter holds
 * what the page calls on it. Both nested interfaces carry no state or logic, so their
 * implementations decide the order and effect of each call.
 */
package app

import com.prirero.android.models.ActivationInfo
import o.ActivationContract

/** The welcome (landing) page: logo, continue button, scan icon and footers, and what its presenter is told. */
interface ActivationWelcomeContract {

    /**
     * The footer text setters take nullable strings, and paired show and hide methods switch each
     * label and the scan icon.
     */
    interface View : ActivationContract.View {
        fun setLeftFooterLabel(text: String?)
        fun setCenterFooterLabel(text: String?)
        fun setRightFooterLabel(text: String?)
        fun showUniversalAppLabel()
        fun hideUniversalAppLabel()
        fun showFossLibraryLabel()
        fun hideFossLibraryLabel()
        fun setUniversalAppLabel(label: String)
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun showUniversalAppImage()
        fun themeUniversalAppImageBackgroundColor()
        fun showDefaultAppImage()
        fun showScanIcon()
        fun hideScanIcon()
        fun showOpenSourceDialog()
    }

    interface Presenter {
        fun start()
        fun showWelcome()
        fun showLoaded()
        fun enableRetry()
        fun showError(message: String?)
        fun resetButton()
        fun onContinueClicked()
        fun onUniversalLoginClicked()
        fun onRightFooterClicked()
        fun onFossLabelClicked()
        fun onLeftFooterClicked()
        fun showScanFragment()
    }
}

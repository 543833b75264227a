/*
 * Declares a footer contract as interfaces with no behavior. It has a scale function and a view
 * side with setters for three footer labels. The view side also has show and hide toggles for the
 * app label, library label, scan icon and app images. A presenter side receives clicks on the
 * three footers, the scan icon and the open-source item, and the view's two intent builders take
 * an ActivationInfo.Footer.
 */
package o

import com.prirero.android.models.ActivationInfo

interface FooterContract {
    fun scale(scale_factor_x: Float): Float

    interface ViewBase : DurationSpec.BaseView {

        fun setCenterFooterLabel(centerFooterText: String)
        fun setRightFooterLabel(rightFooterText: String)
        fun setLeftFooterLabel(leftFooterText: String)
        fun setUniversalAppLabel(label: String)
        fun showOpenSourceDialog()
        fun hideUniversalAppLabel()
        fun showUniversalAppLabel()
        fun hideFossLibraryLabel()
        fun showFossLibraryLabel()
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun hideScanIcon()
        fun showScanIcon()
        fun showDefaultAppImage()
        fun showUniversalAppImage()
        fun themeUniversalAppImageBackgroundColor()
    }

    interface ViewContract : DurationSpec.BasePresenter {

        fun onCenterFooterClicked()
        fun onLeftFooterClicked()
        fun onRightFooterClicked()
        fun onScanClicked()
        fun onOpenSourceClicked()
    }
}

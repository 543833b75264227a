/*
 * Declares the interfaces the re-brand dialog's view and presenter talk through: the presenter
 * drives the view's titles, input field, progress bar and buttons.
 */
package o

/** The re-brand dialog and its presenter. */
interface BrandingContract {

    interface BrandingView {
        fun setTitle(title: String)
        fun setSubtitle(subtitle: String)
        fun showToastMessage(message: String)
        fun closeView()
        fun showInputText()
        fun hideInputText()
        fun showProgressBar()
        fun hideProgressBar()
        fun disableButtons()
        fun enableButtons()

        /** Told about the branding the dialog applied. */
        interface Listener {
            fun onBrandingChanged(branding: String)
        }
    }

    interface BrandingPresenter {
        fun setTitles()
        /**
         * The listener is nullable, so a caller may rebrand without being told of the applied
         * branding.
         */
        fun rebrand(branding: String, brandingViewListener: BrandingContract.BrandingView.Listener?)
        fun close()
    }
}

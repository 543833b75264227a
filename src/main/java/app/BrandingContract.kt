/*
 * Pairs a view that shows the branding image, hint and description and reads the typed name with a
 * presenter told of each input change.
 */
package app

interface BrandingContract {

    var position: Int

    var entry: Entry<*>

    interface View : BaseContract.View {

        fun displayImage()
        fun displayBrandingInputHint(brandingHint: String)
        fun displayBrandingDescription(description: String)
        fun getBrandingInputValue(): String
    }

    interface Presenter : BaseContract.Presenter {

        fun onBrandingInputChanged(branding: String)
    }
}

package o

/** The open-source attributions dialog: the licence list, one licence's text, and what its presenter is told. */
interface OpenSourceContract {
    interface View {
        fun dismissView()
        fun initAdapter(componentLicenses: List<ComponentLicense>)
        fun displayToolbarTitle(title: String)
        fun displayFossList()
        fun hideFossList()
        fun displayFossDetail(htmlContent: String)
        fun hideFossDetail()
    }

    interface Presenter {
        fun load()
        fun onBackClicked()
        fun onItemClicked(item: LicenseEntry)
        fun onBackPressed()
    }
}

package activation

import o.ActivationContract

/** The activation list page: one button per page of the login configuration, and what its presenter is told. */
interface ActivationListPageContract {
    interface PageView : ActivationContract.View {
        fun addButton(label: String?, activationType: String, activationPageIndex: Int)
    }

    interface Presenter {
        fun showActivations()
        fun onActivationSelected(activationType: String, position: Int)
    }
}

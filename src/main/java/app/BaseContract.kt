package app

/** Base of the branding (universal login) page's contract: an activation page, and what its presenter is told. */
interface BaseContract {
    interface View : o.ActivationContract.View

    interface Presenter {
        /** The page's views are bound. */
        fun onViewCreated()

        fun onButtonClicked()
    }
}

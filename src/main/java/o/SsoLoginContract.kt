package o

import com.prirero.android.legalrequirements.data.LegalRequirement

/** The single sign-on page: the brand's policies and a button that opens the page's SSO endpoint, and its presenter. */
interface SsoLoginContract {

    interface View : ActivationContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun openActivationUrl(endPoint: String?)
    }

    interface Presenter {
        fun initView()
        fun updateButtonState()
        fun onActivationButtonClicked()

        /** The page's views are bound: its texts and policies are shown. */
        fun onViewCreated() = initView()

        fun onButtonClicked() = onActivationButtonClicked()

        fun onPolicyChecked() = updateButtonState()
    }
}

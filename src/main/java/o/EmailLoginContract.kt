package o

import com.prirero.android.legalrequirements.data.LegalRequirement

/** The account-login screen that asks for the e-mail address and checks whether its account exists, and its presenter. */
interface EmailLoginContract {

    interface View : ActivationContract.View {
        fun getEmailInputValue(): String
        fun displayEmailInputHint(emailInputHint: String)
        fun showErrorOnEmailInputField(errorMessage: String)
        fun showExistingAccount(email: String)
        fun showNewAccount(email: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Presenter {
        fun onViewCreated()
        fun onConsentChanged()
        fun onContinueClicked()
        fun onCheckCancelled()
        fun onEmailInputChanged(emailInputValue: String)
    }
}

package o

import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

/** The third-party login page: a form from its login-configuration page, the brand's policies, and its presenter. */
interface ThirdPartyLoginContract {

    interface View : ActivationContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun getValueFromViewWithTag(id: String): String
        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)
        fun clearErrorOnTextInputFieldWithId(id: String)
        fun installEvent(activationCode: String)
    }

    interface Presenter {
        fun displayForm()
        fun submit()
        fun refreshButton()

        /** The page's views are bound: the form is shown. */
        fun onViewCreated() = displayForm()

        fun onButtonClicked() = submit()

        fun onPolicyCheckBoxClicked() = refreshButton()
    }
}

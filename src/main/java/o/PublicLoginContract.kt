package o

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

/** The public login page: a form built from the page's fields, the brand's policies, the post's outcome. */
interface PublicLoginContract {

    interface View : ActivationContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun getValueFromViewWithTag(id: String): String
        fun showActivationError()
        fun showActivationSuccess(bundle: Bundle)
    }

    interface Presenter : ActivationContract.FormPresenter {
        fun onFieldChanged()
        fun onPoliciesChanged()
    }
}

/*
 * Declares interfaces only, with no behavior: an id accessor, a view that adds text, spinner and
 * legal-requirement inputs and shows success or error, and a persistence side with save and load
 * hooks.
 */
package o

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

interface ActivationFormContract {

    fun currentId(): Long

    interface ActivationView : DurationSpec.BaseView {

        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String?, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        /**
         * Reads a value back by a string id, the same kind of key the add methods take.
         */
        fun getValueFromViewWithTag(id: String): String
        fun showActivationError()
        fun showActivationSuccess(data: Bundle)

    }

    interface Persistence : DurationSpec.BasePresenter {
        fun onSave()
        fun onLoad()
    }
}

/*
 * Declares a padding contract whose left and right values depend on layout direction while top and
 * bottom do not. It also nests two activation contracts. One is a View that shows legal
 * requirements and spinner and text input fields, reads field values by tag, shows per-field
 * errors and installs an event from a code. The other is a Base presenter with a start call.
 */
package o

import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import androidx.compose.ui.unit.LayoutDirection
import java.util.ArrayList

interface PaddingValues {

    fun calculateLeftPadding(layoutDirection: LayoutDirection): Float
    fun calculateTopPadding(): Float
    fun calculateRightPadding(layoutDirection: LayoutDirection): Float
    fun calculateBottomPadding(): Float

    interface View : ActivationContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun addSpinnerInputField(
            id: String,
            values: List<ActivationInfo.Value>,
            label: String
        )

        fun addTextInputField(
            fieldType: ActivationInfo.Field.FieldType,
            id: String,
            placeholder: String?
        )

        fun getValueFromViewWithTag(id: String): String
        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)
        fun installEvent(activationCode: String)
    }

    interface Base : ActivationContract.Presenter {

        fun start()
    }
}

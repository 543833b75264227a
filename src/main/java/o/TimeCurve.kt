/*
 * Pairs a motion-curve contract, giving velocity, value, end value and duration from an initial
 * value and velocity, with the form contracts that email activation builds fields through.
 */
package o

import android.os.Bundle
import com.prirero.android.models.ActivationInfo

interface TimeCurve {
    fun velocityAt(time: Long, initialVelocity: Float): Float

    fun targetValue(initialValue: Float, initialVelocity: Float): Float

    fun durationFor(initialVelocity: Float): Long

    fun valueAt(time: Long, initialValue: Float, initialVelocity: Float): Float

    interface FormView : ActivationContract.View {
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * Looks a field up by the id passed when it was added; blank means empty.
         */
        fun getValueFromViewWithTag(id: String): String
        fun showActivationSuccess(bundle: Bundle)
    }

    interface Presenter : ActivationContract.FormPresenter {
        fun onFormChanged()
    }
}

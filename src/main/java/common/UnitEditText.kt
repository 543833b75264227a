package common

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import java.util.Locale

/**
 * Number field showing its value with a unit, e.g. "12 pt". An entry is taken when editing ends
 * (done key or focus lost), clamped to the configured range and reported to the listener.
 */
open class UnitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface ValueSetListener {
        fun onValueSet(types: UnitEditText, v: Int)
    }

    private var format = "%d"
    private var minValue = Int.MIN_VALUE
    private var maxValue = Int.MAX_VALUE
    private var listener: ValueSetListener? = null

    /** The text the format puts after the number ("" for a bare number). */
    var unitSuffix: String = ""
        private set

    init {
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) commitValue()
            false
        }
        setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) commitValue() }
    }

    fun setUnitLabel(format: String, value: Int, min: Int, max: Int, listener: ValueSetListener) {
        this.format = format
        this.minValue = min
        this.maxValue = max
        this.listener = listener
        val zero = String.format(Locale.US, format, 0)
        unitSuffix = zero.substring(zero.indexOf('0') + 1)
        setTextToFormat(value)
    }

    fun setTextToFormat(value: Int) {
        setText(String.format(Locale.getDefault(), format, value))
    }

    private fun commitValue() {
        val number = text.toString().removeSuffix(unitSuffix).trim().toIntOrNull() ?: return
        val value = number.coerceIn(minValue, maxValue)
        setTextToFormat(value)
        listener?.onValueSet(this, value)
    }
}

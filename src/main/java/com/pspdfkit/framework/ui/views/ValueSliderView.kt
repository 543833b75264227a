/*
 * Pairs a label, a SeekBar and a UnitEditText so that one integer in a min..max range can be
 * picked by dragging or by typing. configure must run first: it stores the range, wires both
 * inputs into setValue and applies the initial value. setValue keeps the two inputs in step and,
 * when asked to notify, clamps the value and reports it to listener. The SeekBar works in offsets
 * from min, so its progress runs from 0 to max minus min.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pspdfkit.framework.CommonUtils
import com.roche.mytrialconnect.R
import common.UnitEditText

/**
 * A Slider View showing slider with combined EditText and SeekBar.
 */
class ValueSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var minValue: Int = 0
    private var maxValue: Int = 0
    var listener: ((Int) -> Unit)? = null
    /**
     * Derived from the SeekBar offset; for example, with min 10 and progress 15 this is 25.
     */
    val value: Int
        get() = seekBar.progress + minValue
    private val label: TextView
    private val seekBar: SeekBar
    private val unitEditText: UnitEditText

    init {
        LayoutInflater.from(context).inflate(R.layout.pspdf__value_slider_view, this)

        setOrientation(VERTICAL)
        label = findViewById(R.id.pspdf__sliderLabel)
        seekBar = findViewById(R.id.pspdf__sliderSeekBar)
        unitEditText = findViewById(R.id.pspdf__sliderUnitEditText)
    }

    fun configure(label: String, min: Int, max: Int, value: Int) {
        minValue = min
        maxValue = max

        this.label.text = label
        unitEditText.setUnitLabel("%d", value, min, max, object : UnitEditText.ValueSetListener {
            override fun onValueSet(types: UnitEditText, v: Int) {
                setValue(v, true)
            }
        })

        // For example, a 10..50 range gives a SeekBar max of 40.
        seekBar.max = max - min
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val newProgress = progress + min
                // Maps the offset back into the caller's range; only drags by the user notify the
                // listener, while programmatic progress changes stay silent.
                val v = CommonUtils.clampInt(newProgress, min, max)
                setValue(v, fromUser)

                // While the text field has focus, selects the text from its start up to the unit
                // suffix, so the next typed digits replace the number.
                if (unitEditText.hasFocus()) {
                    val types = unitEditText
                    types.setSelection(0, types.getText().toString().lastIndexOf(types.unitSuffix))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // The initial value is written without clamping and without calling listener.
        setValue(value, false)
    }

    /**
     * Before configure runs, minValue and maxValue are both 0, so a notifying call clamps every
     * value to 0.
     */
    fun setValue(value: Int, notify: Boolean = true) {
        var v = value
        if (notify) {
            // Only notifying calls clamp; a silent call writes the value exactly as given.
            v = CommonUtils.clampInt(v, minValue, maxValue)
        }

        seekBar.progress = v - minValue
        unitEditText.setTextToFormat(v)

        if (notify) {
            listener?.invoke(v)
        }
    }
}

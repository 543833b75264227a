/*
 * Shows a six-box code entry whose typing goes to a hidden EditText; tapping the layout focuses
 * that field and opens the keyboard. Every text change of the hidden field is passed to the
 * presenter, which is built with this view and the listener, and setDigits fills the six boxes
 * from a string.
 */
package o

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.prirero.android.R
import com.prirero.android.databinding.DigitLayoutBinding

class DigitView(
    val context: Context,
    digitViewListener: DigitViewListener,
) : DigitViewContract {

    val digitLayout: View = LayoutInflater.from(context).inflate(R.layout.digit_layout, null)
    var binding: DigitLayoutBinding = DigitLayoutBinding.bind(digitLayout)
    val digitFields: List<EditText> = listOf(
        binding.digit0,
        binding.digit1,
        binding.digit2,
        binding.digit3,
        binding.digit4,
        binding.digit5
    )

    /**
     * Built before init registers the TextWatcher, so no text change can reach an uninitialised
     * presenter.
     */
    private val presenter: DigitPresenter = DigitInputSource(this, digitViewListener)

    init {
        // request focus and show the keyboard when clicked
        digitLayout.setOnClickListener { focusAndShowKeyboard() }
        binding.hiddenDigitText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.onDigitsChanged(text)
            }
        })
    }

    override fun digitCount(): Int {
        return digitFields.size
    }

    override fun setDigits(digits: CharSequence) {
        digits.forEachIndexed { index, c ->
            digitFields[index].setText("$c")
        }
        // Blanks the boxes past the string: for "123", indexes 0 to 2 get 1, 2 and 3, and
        // takeLast(3) clears indexes 3 to 5.
        digitFields.takeLast(digitFields.size - digits.length).forEach {
            it.setText("")
        }
    }

    fun focusAndShowKeyboard() {
        val hiddenEditText = binding.hiddenDigitText
        hiddenEditText.requestFocus()
        KeyboardUtils.showKeyboard(hiddenEditText.context, hiddenEditText)
    }

}

/*
 * Callback contracts for a changed float value, changed text, a text editor, and digit entry
 * changes and completion.
 */
package o

interface DecimalInputCallback {
    fun onValueChanged(newValue:Float)

    interface TextCallback {
        fun onTextChanged(text:CharSequence)
    }

    interface TextEditor {
        val length:Int
        fun setText(text:CharSequence)
    }

    interface DigitsCallback {
        fun onDigitsChange(digits:CharSequence)
        fun onDigitsComplete(digits:CharSequence)
    }
}

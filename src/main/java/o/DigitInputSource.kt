package o

/**
 * Spreads the typed text over the digit boxes (at most as many characters as there are boxes) and
 * tells the listener of each change; a full row is reported as complete.
 */
class DigitInputSource(private val view: DigitViewContract, private val listener: DigitViewListener) : DigitPresenter {
    override fun onDigitsChanged(text: CharSequence?) {
        val digits = (text ?: "").take(view.digitCount())
        view.setDigits(digits)
        listener.onDigitsChange(digits)
        if (digits.length == view.digitCount()) {
            listener.onDigitsComplete(digits)
        }
    }
}

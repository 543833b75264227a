package o

/** Receives the text typed into the hidden field of a DigitView. */
interface DigitPresenter {
    fun onDigitsChanged(text: CharSequence?)
}

package o

/** Told of the digits typed into a DigitView: each change, and the code once every box is filled. */
interface DigitViewListener {
    fun onDigitsComplete(digits: CharSequence)
    fun onDigitsChange(digits: CharSequence)
}

package o

/** A row of digit boxes: how many there are, and the digits they show. */
interface DigitViewContract {
    fun digitCount(): Int
    fun setDigits(digits: CharSequence)
}

package o

/**
 * Screen event carrying a text value.
 */
data class Message(val value: String) : ScreenEvent()

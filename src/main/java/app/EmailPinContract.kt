package app

/** The PIN screen's presenter: it reads its arguments, fills the screen, resends the mail and checks the PIN. */
interface EmailPinContract {
    fun loadArguments()
    fun showContent()
    fun onResendClicked()
    fun onOpenEmailClicked()
    fun onPinEntered(digits: CharSequence)
    fun restoreResendText()
}

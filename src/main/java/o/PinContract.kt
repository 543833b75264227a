/*
 * Declares the pin-entry contract: a submit for a PinCommit, an Input presenter that edits, clears
 * and submits the pin, and a View showing invalid-code, resend countdown and open-email states.
 */
package o

interface PinContract {

    fun submit(commit: PinCommit)

    interface Input  : BaseContract.Presenter {
        fun submitPin()
        fun clearPin()
        fun requestFocus()
        fun setPin(pin: CharSequence)
    }

    interface View  : BaseContract.View {
        fun displayInvalidCodeText(invalidMessage: String)
        /**
         * countDownStartSecond is counted in seconds, while clearPinFields below takes its delay
         * in milliseconds.
         */
        fun startResendCountDown(label: String, countDownStartSecond: Int)
        fun clearPinFields(millisBeforeExecution: Long)
        fun showResendText()
        fun displayResendText(resend: String)
        fun displayQuestionText(question: String)
        fun displayOpenEmailText(open: String)
        fun showInvalidCodeLayout()
        fun hideResendText()
        fun showPinLayout()
        fun openEmailApp()
    }
}

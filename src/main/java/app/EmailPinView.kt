package app

import o.ActivationContract

/** The PIN screen (after an e-mail activation): the mailed PIN is typed in, the mail can be resent. */
interface EmailPinView : ActivationContract.View {
    fun showPinLayout()
    fun displayQuestionText(question: String)
    fun displayOpenEmailText(open: String?)
    fun displayResendText(resend: String?)
    fun showResendText()
    fun hideResendText()
    fun openEmailApp()
    fun showInvalidCodeLayout()
    fun displayInvalidCodeText(invalidMessage: String)
    fun clearPinFields(millisBeforeExecution: Long)
    fun startResendCountDown(label: String?, countDownStartSecond: Int)
}

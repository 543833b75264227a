/*
 * Runs the email-activation request behind EmailPinPresenter's resend and reports the outcome to
 * the presenter. Success stores the returned token, restores the resend text, shows the dialog and
 * may start a countdown. An error restores the text and logs the message.
 */
package app

import com.prirero.android.activation.data.DsEmailActivationResponse
import common.Logger
import o.EmailActivationTask as ApiTask

class ValidateEmailTask(private val presenter: EmailPinPresenter) : ApiTask() {
    override fun onSuccess(response: Any?) {
        val info = response as DsEmailActivationResponse?
        val token = info!!.token
        // Later PIN entries send this stored token.
        presenter.temporaryToken = token
        presenter.view.hideProgressBar()
        presenter.view.showResendText()
        presenter.showResendDialog()
        // An empty token starts no countdown. Otherwise RESEND_TIME_OUT (120) is passed to the
        // view as it is.
        if (!token.isEmpty()) {
            presenter.view.startResendCountDown(
                presenter.bundle?.getString("resend_text", ""),
                RESEND_TIME_OUT,
            )
        }
    }

    override fun onError(t: Throwable) {
        val message: String? = t.message
        presenter.view.hideProgressBar()
        presenter.view.showResendText()
        Logger.logError(message)
    }

    companion object {
        private const val RESEND_TIME_OUT = 120
    }
}

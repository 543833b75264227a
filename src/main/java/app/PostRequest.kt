/*
 * Sends the public-activation resend as a PostTask and reports back to EmailPinPresenter. Success
 * restores the resend text and shows the resend dialog, while an error restores the text and
 * toasts any message.
 */
package app

import okhttp3.Response

class PostRequest(
    private val presenter: EmailPinPresenter,
    endpoint: String,
    params: Map<String, String>,
) : PostTask(endpoint, params) {
    override fun onSuccess(response: Any?) {
        response as Response
        presenter.view.hideProgressBar()
        presenter.view.showResendText()
        presenter.showResendDialog()
    }

    override fun onError(t: Throwable) {
        val message: String? = t.message
        presenter.view.hideProgressBar()
        presenter.view.showResendText()

        if (message != null) {
            presenter.view.showToastMessage(message)
        }
    }
}

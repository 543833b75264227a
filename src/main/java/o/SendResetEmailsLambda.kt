/*
 * Collects the account lists for the current session token, and for each non-empty list it makes a
 * new ResetCode. It stores the code's text under "resetAppCode" and on the presenter, then asks
 * the presenter to send one reset email per account. Afterwards it reports either with the
 * recovery alert (first email and account count) or with a toast, depending on recoveryAlert.
 */
package o

class SendResetEmailsLambda(private val presenter: AppLockPresenter, private val recoveryAlert: Boolean) {

    suspend fun run() {
        // collect handles every emission, so each later non-empty list makes a new code and sends
        // the emails again. Empty lists are skipped.
        accountsFor(presenter.repository.source.session().token()).collect {
            if (it.isNotEmpty()) {
                presenter.state
                // The code is stored on the presenter before the loop because each payload reads
                // it from there.
                ResetCode().run {
                    ServiceLocator.sharedPreferences("appLockPreferences").edit().putString("resetAppCode", toString()).apply()
                    presenter.resetCode = this
                }
                var emailToShow = ""
                it.forEach { account ->
                    ResetPayload(presenter.resetCode!!.code, account.email).let { payload ->
                        if (emailToShow.isEmpty()) emailToShow = account.email
                        presenter.sendResetEmail(account.email, payload)
                    }
                }

                if (recoveryAlert) {
                    presenter.showRecoverySent(emailToShow, it.size)
                } else {
                    presenter.view.showToastMessage(presenter.strings.translate("app_lock.forgot_password.email_sent"))
                }
            }
        }
    }
}

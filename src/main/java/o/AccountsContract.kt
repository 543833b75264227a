package o

import com.prirero.android.domain.db.dto.DBAccount

/** Revoking the invitation tokens of stored accounts: a presenter asks, a listener hears back. */
interface AccountsContract {
    interface RevokeListener {
        fun onRevokeSuccess()

        fun onRevokeError(errorCode: Int?)
    }

    interface AccountsPresenter {
        fun revoke(account: DBAccount, listener: RevokeListener)
    }
}

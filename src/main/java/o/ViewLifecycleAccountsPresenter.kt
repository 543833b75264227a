/*
 * Revokes one account's token in the owner's lifecycle scope and observes the returned result with
 * the same owner, so both the coroutine and the observer end with that lifecycle. The first
 * Success or Error removes the observer and calls the listener once; any other value is ignored.
 */
package o

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.launch

/**
 * Revokes an account's invitation token on the account server while [owner] (a screen's view) is
 * alive; the listener hears the first answer, the HTTP status on an error.
 */
class ViewLifecycleAccountsPresenter(
    private val owner: LifecycleOwner,
    private val accounts: AccountDataModel<AccountDataSource> = DataModels.accountModel
) : AccountsContract.AccountsPresenter {

    override fun revoke(account: DBAccount, listener: AccountsContract.RevokeListener) {
        owner.lifecycleScope.launch {
            // An account without a token is sent with an empty string.
            val result = accounts.revokeTokenInvitation(account.token ?: "")
            result.observe(owner, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    when (value) {
                        is NetworkResult.Success<*> -> {
                            // The observer is removed before the listener is called, so later
                            // values of this result never reach the listener again.
                            result.removeObserver(this)
                            listener.onRevokeSuccess()
                        }
                        is NetworkResult.Error<*> -> {
                            result.removeObserver(this)
                            listener.onRevokeError(value.httpCode)
                        }
                        else -> {}
                    }
                }
            })
        }
    }
}

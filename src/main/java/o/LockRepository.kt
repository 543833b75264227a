package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** The accounts side of the app lock: the account session whose accounts get reset e-mails. */
class LockRepository(val source: AccountSource)

/** The accounts signed in on this device: the stored accounts (Room `accounts` table) of the event store. */
class AccountSource(val accounts: EventDao) {
    fun session() = AccountSession(accounts)
}

/** The session's token is the store its accounts are read from. */
class AccountSession(private val token: EventDao) {
    fun token() = token
}

class LockAccount(val email: String)

/** The accounts signed in under the session, each by its address (the account's id), read once. */
fun accountsFor(token: EventDao?): Flow<List<LockAccount>> = flow {
    emit(token?.observeAccounts()?.first().orEmpty().map { LockAccount(it.id) })
}

package o

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The accounts side of the app lock: the account session whose accounts get reset e-mails. */
class LockRepository(val source: AccountSource)

/** The accounts signed in on this device ("accounts" preferences: the session token and the e-mail of each). */
class AccountSource(val preferences: SharedPreferences) {
    fun session() = AccountSession(preferences.getString("token", null))
}

class AccountSession(private val token: String?) {
    fun token() = token
}

class LockAccount(val email: String)

/** The accounts signed in under the session token; none without a session. */
fun accountsFor(token: String?): Flow<List<LockAccount>> = flow {
    val source = ServiceLocator.lockRepository().source
    emit(if (token == null) emptyList()
         else source.preferences.getStringSet("emails", emptySet())!!.sorted().map { LockAccount(it) })
}

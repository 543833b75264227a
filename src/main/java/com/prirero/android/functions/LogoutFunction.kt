/*
 * Logs out of the active event and returns to the event list. If the repository reports an active
 * event, a coroutine on the given scope removes the event's invitation, revokes its activation and
 * loads the accounts for its activation code. A presenter tied to the fragment's view lifecycle
 * then revokes each account token. The listener sends both revoke outcomes to the same navigation,
 * so the event list appears whether revoking succeeds or fails.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AccountsContract
import kotlinx.coroutines.flow.Flow as AccountsStream
import common.Logger as ErrorLog
import o.EventRepository
import o.ServiceLocator as Repositories
import o.removeInvitation
import o.revokeActivation
import o.ViewLifecycleAccountsPresenter

/**
 * Both dependencies default to the service locator but can be passed in.
 */
class LogoutFunction(private val repository: EventRepository = Repositories.eventRepository(), private val scope: CoroutineScope = Repositories.applicationScope) : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        if (repository.hasActiveEvent) {
            val invitationTokenListener: AccountsContract.RevokeListener = object : AccountsContract.RevokeListener {
                override fun onRevokeSuccess() {
                    showEventList(fragment)
                }

                // The error code may be null; it is logged, and the flow still leads to the event
                // list.
                override fun onRevokeError(errorCode: Int?) {
                    ErrorLog.report("Revoke invitation token error: $errorCode")
                    showEventList(fragment)
                }
            }

            scope.launch {
                activeEvent.isInvitation
                // The activeEvent getter reads the service locator's repository, not the injected
                // one. Capturing it once here makes removal, revocation and the account lookup all
                // use the same event.
                val event = activeEvent
                repository.removeInvitation(event)
                repository.revokeActivation(event)
                val accountsWithInvitationTokens = repository.fetchAccounts(event.actCode)
                // Each account with a token revokes separately, so the event list is shown once
                // per revoke, on success or error alike; with no tokens, the event list is shown directly.
                if (accountsWithInvitationTokens.none { !it.token.isNullOrEmpty() }) {
                    withContext(Dispatchers.Main) { showEventList(fragment) }
                }
                revokeInvitationToken(accountsWithInvitationTokens, ViewLifecycleAccountsPresenter(fragment.viewLifecycleOwner), invitationTokenListener)
            }
        }
    }

    fun revokeInvitationToken(
        accountsToDelete: List<DBAccount>,
        accountsPresenter: AccountsContract.AccountsPresenter,
        revokeInvitationListener: AccountsContract.RevokeListener
    ) {
        // Accounts with a null or empty token are skipped, so the listener is called once for each
        // account that has a token.
        accountsToDelete.forEach {
            if (!it.token.isNullOrEmpty()) {
                accountsPresenter.revoke(it, revokeInvitationListener)
            }
        }
    }

    val accounts: AccountsStream<List<DBAccount>>
        get() = repository.database.eventDao().observeAccounts()

    val activeEvent: PrireRoEvent
        get() = Repositories.eventRepository().activeEvent

    fun showEventList(fragment: Fragment) {
        val navController = NavHostFragment.findNavController(fragment)
        val directions = EventListFragment.directions()
        // When parameters are set, a mutable copy is stored under "params" in the destination's
        // arguments.
        parameters?.let {
            directions.arguments.putSerializable("params", it.toMutableMap() as Serializable)
        }
        // Popping up to and including the nav graph clears the back stack, so back does not return
        // to the logged-out screens.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        navController.navigate(directions.actionId, directions.arguments, navOptions, null)
    }
}

/*
 * Handles an activation request. An actcode parameter navigates straight to the sync screen.
 * Non-empty eid and pid parameters instead start a background lookup of invitations for email and
 * account-login accounts, and the first invitation whose eid and pid both match is activated. Both
 * paths can run in a single execute call. Navigation uses SyncFragment directions, passing the
 * shared SyncParams with the invitation flag set.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import o.ServiceLocator as Injector
import o.ServiceLocator
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import o.requestInvitations

class ActivateEventFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        (parameters["actcode"] as? String)?.let { activateEvent(fragment, it) }

        val eid = parameters["eid"] as? String
        val pid = parameters["pid"] as? String

        tryActivateSharedEvent(fragment, eid, pid)
    }

    private fun tryActivateSharedEvent(fragment: Fragment, eid: String?, pid: String?) {
        if (!eid.isNullOrEmpty() && !pid.isNullOrEmpty()) {
            // Runs in a coroutine so that execute returns before the invitation requests finish.
            ServiceLocator.applicationScope.launch {
                val invitations = getAlEmailInvitations()
                // The first match wins; if nothing matches, or the match has a null actcode,
                // nothing happens.
                val sharedInvitation = invitations.firstOrNull { eid == it.eid && pid == it.pid }

                sharedInvitation?.actcode?.let { activateEvent(fragment, it) }
            }
        }
    }

    private suspend fun getAlEmailInvitations(): MutableList<Invitation> {
        val prireRo = Injector.eventRepository()
        // Only accounts of these two types are queried; all others are ignored.
        val accountTypes = arrayOf(DBAccount.Type.Email, DBAccount.Type.AccountLogin)
        val accounts: List<DBAccount> =
            prireRo.database.eventDao().observeAccounts().first()
        // Flattens one level, so two top-level invitations holding three nested ones between them
        // yield five in total.
        val emailInvitations: (NetworkResult.Success<InvitationResponse>) -> List<Invitation> = { result ->
            val response = result.data
            // invitations nested in the received ones
            val nestedInvitations = response.invitations
                .flatMap { it.invitations ?: listOf() }
            response.invitations + nestedInvitations
        }

        val invitations = mutableListOf<Invitation>()
        // Requests run one after another, each on the repository dispatcher; the filterIsInstance
        // step drops any result that is not a success.
        accounts
            .filter { account -> account.type in accountTypes }
            .map { account -> account.id }
            .map { email ->
                withContext(prireRo.dispatcher) { prireRo.requestInvitations(email) }
            }
            .filterIsInstance<NetworkResult.Success<InvitationResponse>>()
            .map(emailInvitations)
            .forEach { invitations.addAll(it) }

        return invitations
    }

    private fun activateEvent(fragment: Fragment, actCode: String) {
        // Sets the invitation flag on the shared singleton, while the event-list flag keeps
        // whatever value it last had.
        val params = SyncParams.isAnInvitation(true)
        val action = SyncFragment.syncFragmentDirections(actCode, params, null)

        NavHostFragment.findNavController(fragment).apply {
            navigate(action.actionId, action.arguments, null, null)
        }
    }
}

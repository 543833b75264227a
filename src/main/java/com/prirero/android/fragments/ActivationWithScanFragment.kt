/*
 * Handles the results of a scan. A scanned activation code first has the legal requirements for
 * its brand and first three characters looked up. If any are found, a policy dialog must be
 * accepted before the app moves to the sync screen; if none exist, it goes there directly. A
 * scanned invitation saves an email account and then resets navigation to the event list.
 */
package com.prirero.android.fragments

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

import com.roche.mytrialconnect.R
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog

import kotlinx.coroutines.launch

import common.AppConfig
import o.BackEndErrorDialogs as Dialogs
import common.AppLogger as Logger
import o.ServiceLocator as Services

class ActivationWithScanFragment : ActivateScanFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A policy dialog restored with this recreated screen gets its listener again.
        (parentFragmentManager.findFragmentByTag("event_policy_dialog") as EventPolicyDialog?)?.let { dialog ->
            dialog.setPolicyDialogListener {
                // popBackStack with a null name and flags 0 pops only the top back stack entry.
                childFragmentManager.popBackStack(null as String?, 0)
                activateByCode(dialog.requireArguments().getString("activation_code")!!)
            }
        }
    }

    override fun onActivationCodeScanned(activationCode: String) {
        val fragmentManager = childFragmentManager
        activateByCodeOrShowLegalRequirements(activationCode, fragmentManager)
    }

    private fun activateByCodeOrShowLegalRequirements(activationCode: String, fragmentManager: FragmentManager) {
        // Only the first three characters are used, for example "ABC123" gives "ABC". Codes
        // shorter than three characters are looked up with an empty event code.
        val eventCode = if (activationCode.isNotEmpty() && activationCode.length >= 3) {
            activationCode.substring(0, 3)
        } else {
            ""
        }
        val brandCode = AppConfig.instance.branding()

        Services.legalRequirementsManager().getLegalRequirementsForBrandAndShortCode(brandCode, eventCode,
            object : LegalRequirementsManager.LoadLegalRequirementsCallback {
                override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) =
                    showPolicyDialog(activationCode, legalRequirements, fragmentManager)

                override fun onDownloadFailed(error: Throwable) {
                    Logger.error(error.toString())
                    // A failed download shows an error dialog and does not activate the code.
                    Dialogs.show(childFragmentManager, 1721, "general.operation_failed", null)
                }

                // When there are no requirements to accept, the code is activated at once without
                // a dialog.
                override fun onDownloadMissing() {
                    fragmentManager.popBackStack(null as String?, 0)
                    activateByCode(activationCode)
                }
            }, "ActivationWithScanFragment"
        )
    }

    private fun showPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>, fragmentManager: FragmentManager) {
        val eventPolicyDialog = EventPolicyDialog.newInstance {
            fragmentManager.popBackStack(null as String?, 0)
            activateByCode(activationCode)
        }
        val bundle = Bundle()
        // Both values are stored as arguments so that onCreate can rebuild the acceptance action
        // if this screen is recreated.
        bundle.putSerializable("legal_requirements", legalRequirements)
        bundle.putString("activation_code", activationCode)
        eventPolicyDialog.arguments = bundle
        eventPolicyDialog.show(parentFragmentManager, "event_policy_dialog")
    }

    private fun activateByCode(activationCode: String) {
        // The sync screen gets the activation code and is marked as opened from the event list.
        val destination = SyncFragment.syncFragmentDirections(activationCode, SyncParams.openedFromEventList(true), null)
        NavHostFragment.findNavController(this).navigate(destination.actionId, destination.arguments)
    }

    override fun onInvitationEmailScanned(token: String, email: String) {
        // The coroutine runs in the view lifecycle's scope, so it ends if the view is destroyed.
        // The account is saved before the navigation step below runs.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            DBAccount(id = email,type = DBAccount.Type.Email,branding = AppConfig.instance.branding(),token = token).apply { Services.eventRepository().saveAccount(this) }

            val navController = findNavController()
            val eventListDestination = EventListFragment.eventListDirection()
            navController.navigate(
                eventListDestination.actionId,
                eventListDestination.arguments,
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
            )
        }
    }
}

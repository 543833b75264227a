/*
 * Reacts to activation state changes. FAILED sends the user to the landing screen with the back
 * stack cleared. ACTIVATE and ALREADY_ACTIVATED each register a further observer on
 * activationCodeLiveData, bound to the activity's lifecycle. A null state or any other state is
 * ignored.
 */
package o

import androidx.lifecycle.Observer as ResultObserver
import androidx.navigation.NavOptions
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.fragments.sync.data.SyncParams

class ActivationStateObserver(
        private val splashActivity: PrireRoActivity,
        private val activationViewModel: ActivationViewModel
) : ResultObserver<ActivationViewModel.ActivationState?> {
    override fun onChanged(activationState: ActivationViewModel.ActivationState?) {
        // Both the activate and already-activated paths use SyncParams marked as not opened from
        // the event list and not an invitation.
        val syncParams = SyncParams
                .openedFromEventList(false)
                .isAnInvitation(false)

        when (activationState) {
            ActivationViewModel.ActivationState.FAILED -> onFailed()
            ActivationViewModel.ActivationState.ACTIVATE -> onActivate(syncParams)
            ActivationViewModel.ActivationState.ALREADY_ACTIVATED -> onAlreadyActivated(syncParams)
            else -> {}
        }
    }

    /**
     * setPopUpTo on nav_graph with inclusive true empties the back stack, so Back cannot return to
     * the splash flow.
     */
    private fun onFailed() = splashActivity.navController.navigate(
            R.id.to_fragment_landing,
            null,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
            null
    )

    /**
     * The observer only receives codes while the activity is at least started, and each code
     * triggers SyncNavigator's navigation to sync.
     */
    private fun onActivate(syncParams: SyncParams) = activationViewModel.activationCodeLiveData.observe(
            splashActivity,
            SyncNavigator(splashActivity, syncParams)
    )

    /**
     * Passes translated texts for the already-activated and reopen keys, plus the sync params, to
     * the dialog listener that handles the code.
     */
    private fun onAlreadyActivated(syncParams: SyncParams) = activationViewModel.activationCodeLiveData.observe(
            splashActivity,
            AlreadyActivatedDialogListener(
                    splashActivity,
                    splashActivity.navigationListener.translate("instantiation.already_activated"),
                    splashActivity.navigationListener.translate("instantiation.reopen_activated_event"),
                    syncParams
            )
    )

}

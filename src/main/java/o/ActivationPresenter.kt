package o

import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams

/**
 * Presenter of the activation page base: once the event policies are accepted the code goes on to
 * the sync screen, which activates the event.
 */
class ActivationPresenter(private var view: ActivationContract.View?) : ActivationContract.Presenter {

    /** Runs from the fragment's onCreate, before its views exist: the base page loads nothing of its own. */
    override fun start() {}

    override fun onPolicyAccepted(activationCode: String) {
        val directions = SyncFragment.syncFragmentDirections(activationCode, SyncParams.openedFromEventList(false).isAnInvitation(false), null)
        view?.showFragment(directions.actionId, directions.arguments, false, true)
    }

    override fun detach() {
        view = null
    }
}

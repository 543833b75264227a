/*
 * Reacts to one event's legal requirement download for a presenter: loaded requirements open the
 * event policy dialog, a failure logs a warning and shows a back end error dialog, and no
 * requirements submit the policy key as an activation code.
 */
package app

import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.Logger

class EventPolicyCallback constructor(private val presenter: ActivationPagePresenter,
                                      private val policyKey: String) : LegalRequirementsManager.LoadLegalRequirementsCallback {

    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
        presenter.view.showEventPolicyDialog(policyKey, legalRequirements)
    }

    override fun onDownloadFailed(error: Throwable) {
        Logger.logWarning(error.toString())
        presenter.view.showBackEndErrorDialog(1721, null)
    }

    override fun onDownloadMissing() {
        presenter.submitActivationCode(this.policyKey)
    }

}

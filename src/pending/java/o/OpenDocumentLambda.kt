/*
 * Shows the loading indicator and waits half a second. It then runs the open-document app script
 * with the participant's pid as the id argument.
 */
package o

import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.ui.ixlalia.model.Participant
import kotlinx.coroutines.delay

class OpenDocumentLambda(
    private val viewModel: VirtualSessionViewModel,
    private val participant: Participant
) {
    suspend fun invoke() {
        viewModel.loadingIndicator.show()
        delay(500)
        viewModel.appScriptsExecutor.executeAppScript(
            AppScriptInfo(
                "actions/open-document",
                mapOf("id" to participant.pid)
            )
        )
    }
}

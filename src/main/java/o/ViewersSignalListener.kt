/*
 * Converts each signal into an Interaction and publishes it and its participant list to the view
 * model. After a reconnect, it re-fetches interactions from a coroutine tied to the view model's
 * lifetime.
 */
package o

import androidx.lifecycle.viewModelScope
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import ixlalia.interactionRefresh
import o.LiveStreamViewModel as VirtualSessionViewModel
import o.AppWebSocketListener.SignalListener

class ViewersSignalListener(private val viewModel: VirtualSessionViewModel, pushAccessToken: String, serverUrl: String) :
    SignalListener(pushAccessToken, serverUrl) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        try {
            val interaction = ObjectMapperFactory.getObjectMapper().convertValue<Interaction>(
                signal,
                InteractionTypeReference())

            // LiveData setValue updates observers synchronously and must be called on the main
            // thread, so this callback has to run there.
            viewModel.interactionsSource.setValue(interaction)

            // A missing viewers block or participant list publishes an empty list, so observers
            // never receive null.
            viewModel.participantsSource.setValue(
                interaction.viewers?.participants ?: emptyList())
        } catch (e: java.lang.Exception) {
            // The conversion runs before either source is set, so a parse failure is only logged
            // and neither source changes.
            VirtualSessionViewModel.logError(e)
        }
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()

        viewModel.viewModelScope.launch {
            // The job runs in viewModelScope and is cancelled when the view model is cleared.
            interactionRefresh(5000L, viewModel)
        }
    }

}

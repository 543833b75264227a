/*
 * Refreshes the session after the base listener handles each signal, and after a reconnect
 * launches a refresh in the view model's scope.
 */
package o

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import o.LiveStreamViewModel as VirtualSessionViewModel
import o.AppWebSocketListener.SignalListener

class ReconnectSignalListener(
    private val viewModel: VirtualSessionViewModel,
    token: String,
    serverUrl: String
) : SignalListener(token, serverUrl) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        viewModel.refreshSession()
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()

        viewModel.viewModelScope.launch {
            // The argument is drawn uniformly from 0 to 5000 inclusive, so each reconnect passes a
            // different value.
            viewModel.refreshSession((0..5000L).random())
        }
    }
}

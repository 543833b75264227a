package o

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ReconnectSignalListener(
    private val viewModel: VirtualSessionViewModel,
    token: String?,
    serverUrl: String?
) : SignalListener(token, serverUrl) {
    override fun onSignalReceived(signal: Map<String, Any?>) {
        super.onSignalReceived(signal)

        // Every signal triggers a reload, whatever it contains.
        viewModel.reloadSession()
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()

        viewModel.viewModelScope.launch {
            // The reload waits a random 0 to 5000 ms, spreading out clients that reconnect
            // together.
            SessionLoadLambda(5000L, viewModel).invoke()
        }
    }
}

/*
 * Clears the view model's current poll each time a signal arrives, after the base listener has
 * handled it.
 */
package o

import o.LiveStreamViewModel as VirtualSessionViewModel
import o.AppWebSocketListener.SignalListener

class RefreshSignalListener(
    private val viewModel: VirtualSessionViewModel,
    token: String,
    serverUrl: String
) : SignalListener(token, serverUrl) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        viewModel.clearPoll()
    }
}

/*
 * Passes each poll signal to the view model's onPollSignal after the base handler. On reconnect,
 * it launches pollSegmentRefresh in viewModelScope, which pauses up to 5000 ms before reloading
 * the poll.
 */
package ixlalia

import o.LiveStreamViewModel as VirtualSessionViewModel
import o.AppWebSocketListener as SignalClient
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SignalPollListener(
    private val poll: VirtualSessionViewModel,
    broadcaster: String,
    token: String,
) : SignalClient.SignalListener(
    broadcaster,
    token
) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        poll.onPollSignal(signal)
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        poll.viewModelScope.launch { pollSegmentRefresh(5000, poll) }
    }
}

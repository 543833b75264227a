package ixlalia

internal class SignalPollListener(
    private val poll: VirtualSessionViewModel,
    broadcaster: String,
    token: String,
) : SignalClient.BaseListener(
    broadcaster,
    token
) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        poll.handlePollSignal(signal)
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        // Signals sent while disconnected were never received, so polls are refreshed after
        // reconnecting.
        poll.refreshPolls(5000)
    }
}

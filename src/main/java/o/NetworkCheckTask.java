/*
 * Performs one connectivity check for a receiver: it refreshes the receiver's connected flag and
 * the shared network name, fires listener callbacks for a name change or a connection transition,
 * persists a transition, and logs the result. When onSuccess runs, it calls onTaskFinished only if
 * a name change or a new connection was seen, so a disconnect alone never reaches it.
 */
package o;

final class NetworkCheckTask extends BackgroundTask
{
    private ConnectivityChangeReceiver receiver;
    private boolean nameChanged;
    private boolean connectedNotified;
    
    NetworkCheckTask(final ConnectivityChangeReceiver receiver) {
        this.nameChanged = false;
        this.connectedNotified = false;
        this.receiver = receiver;
    }
    
    @Override
    public final void doInBackground() {
        // Keeps the previous flag before it is overwritten so a transition can be detected below.
        final boolean connected = this.receiver.connected;
        this.receiver.connected = ConnectivityChangeReceiver.isNetworkConnected();
        if (this.receiver.connected) {
            final String networkName = ConnectionState.getNetworkName();
            // The name is only read while connected, so after a disconnect currentNetwork keeps
            // the last name, which the log line then reports.
            if (!ConnectivityChangeReceiver.currentNetwork.equals(networkName)) {
                ConnectivityChangeReceiver.currentNetwork = networkName;
                this.nameChanged = true;
                if (this.receiver.listener != null) {
                    this.receiver.listener.onNetworkNameChanged(networkName);
                }
            }
        }
        if (connected != this.receiver.connected) {
            if (this.receiver.connected) {
                this.connectedNotified = true;
                if (this.receiver.listener != null) {
                    this.receiver.listener.onConnected();
                }
            }
            else if (this.receiver.listener != null) {
                this.receiver.listener.onDisconnected();
            }
            // Saving only on a transition keeps the persisted value in step with the flag a new
            // receiver starts from.
            ConnectionState.saveConnected(this.receiver.connected);
        }
        AppLog.log("ConnectivityChangedReceiver", (this.receiver.connected ? "Obtained" : "Lost") + " connection to " + ConnectivityChangeReceiver.currentNetwork);
    }
    
    @Override
    public final void onSuccess() {
        if (this.nameChanged || this.connectedNotified) {
            if (this.receiver.listener != null) {
                this.receiver.listener.onTaskFinished();
            }
        }
    }
}

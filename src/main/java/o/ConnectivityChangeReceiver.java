/*
 * Listens for connectivity-change broadcasts and, while the app is in the foreground, starts a
 * NetworkCheckTask that compares the live network state with the fields kept here and reports
 * changes through a ConnectionListener. The connected flag starts from the persisted value, and
 * currentNetwork is static, so the last seen network name is shared by every receiver instance.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityChangeReceiver extends BroadcastReceiver {
    public boolean connected = ConnectionState.loadConnected();
    public static String currentNetwork = "";
    ConnectionListener listener;
    
    /**
     * Every callback is an empty default, so callers override only the events they need.
     */
    public static class ConnectionListener {
        public void onConnected() {
        }

        public void onDisconnected() {
        }

        public void onNetworkNameChanged(final String s) {
        }

        public void onTaskFinished() {
        }
    }

    static {
        // Touches the application context holder so it is loaded together with this class.
        final Context context = App.context;
    }
    
    public ConnectivityChangeReceiver(final ConnectionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (common.AppState.isInForeground()) {
                    new NetworkCheckTask(this).execute(new Void[0]);
                }
            }
        }
    }

    static boolean isNetworkConnected() {
        // A network that is still connecting also counts as connected, and no active network gives
        // false.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)App.context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}

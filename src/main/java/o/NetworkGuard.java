package o;

import android.os.StrictMode;

/** Lets the calling thread use the network under the current StrictMode thread policy. */
final class NetworkGuard {
    private NetworkGuard() {
    }

    static void allowNetwork() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
    }
}

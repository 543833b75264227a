/*
 * Callback that extends BaseCallback with hooks for a command, a CallbackState, and extras and
 * data bundles.
 */
package o;

import android.os.Bundle;

public interface ResultCallback extends BaseCallback {
    void onCommand();

    void onExtras(Bundle bundle);

    void onState(CallbackState state);

    void onData(Bundle bundle);
}

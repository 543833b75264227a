/*
 * Runs the subclass reload when a reload intent arrives or when a requested delay ends, and marks
 * the update done after each reload.
 */
package o;

import android.content.Intent;

public abstract class ReloadHandler extends common.ThrottledReloadReceiver {
    protected abstract void onReloadTriggered();

    @Override
    public void handleReloadIntent(Intent intent) {
        if (!shouldDelayUpdate()) {
            onReloadTriggered();
            markUpdateAsDone();
            return;
        }
        issueUpdateDelay();
    }

    @Override
    public void onDelayFinished() {
        onReloadTriggered();
        markUpdateAsDone();
    }
}

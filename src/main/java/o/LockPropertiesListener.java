/*
 * Forwards each lock-properties change reported by a lock data source into the LockController it
 * was built with.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

public final class LockPropertiesListener implements LockDataSource.Listener {
    private LockController controller;

    public LockPropertiesListener(LockController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLockPropertiesChanged(LockProperties properties) {
        LockController.setLockProperties(this.controller, properties);
    }
}

/*
 * Decides, each time lock properties change, which lock screen the controller shows in the given
 * fragment manager. Nothing happens unless locking is active. Then it shows the set-lock screen
 * when no user data exists. It stays silent when a stored time is within the expiration window,
 * and otherwise shows the lock screen.
 */
package o;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

public final class LockCheckListener implements LockDataSource.Listener {
    private LockController appLock;
    private FragmentManager fragmentManager;

    public LockCheckListener(LockController appLock, FragmentManager fragmentManager) {
        this.appLock = appLock;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onLockPropertiesChanged(LockProperties lockProperties) {
        if (this.appLock.isLockActive()) {
            // No code stored yet: the set-lock screen asks for the first one.
            if (!LockController.hasLockUserData()) {
                this.appLock.show(LockCommand.SHOW_SET_LOCK, this.fragmentManager);
                return;
            }
            long lockTime = PreferenceStore.getLong("appLockTime");
            // A stored value of -1 skips the expiry check and goes straight to showing the lock
            // screen.
            if (lockTime != -1) {
                LockProperties properties = this.appLock.lockProperties;
                if (properties != null) {
                    // expiration time is given in minutes
                    if (lockTime <= properties.getExpirationTime() * 60000) {
                        return;
                    }
                } else {
                    // Whenever a stored time exists, properties must already be set on the
                    // controller before this listener fires.
                    throw new RuntimeException("AppLock properties are NULL, did you init AppLockManager ?");
                }
            }
            this.appLock.show(LockCommand.SHOW_LOCK, this.fragmentManager);
        }
    }
}

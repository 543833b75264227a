/*
 * Contract for a store of lock credentials: read them, save them with a Callback argument, and
 * register listeners for LockProperties changes.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

import app.LockCredentials;

public interface LockDataSource {

    public interface Callback {
        void run();
    }

    public interface Listener {
        void onLockPropertiesChanged(LockProperties lockProperties);
    }

    void addListener(Listener listener);

    LockCredentials getLockUserData();

    void saveLockUserData(LockCredentials lockUserData, Callback callback);
}

package o;

import app.LockCredentials;

import com.prirero.android.lock.data.LockProperties;

/**
 * Where the app lock's settings (the bundled lock properties) and the user's lock (code and
 * fingerprint choice) are kept.
 */
public interface AppLockRepository {

    /** Told when a load or save is done. */
    interface Callback<T> {
        void onResult(T value);

        default void onComplete() {
        }
    }

    void loadLockProperties(Callback<LockProperties> callback);

    /** The stored user lock, or null when none was set. Its code is the stored form: compare with AppLockStorage.matches. */
    LockCredentials getLockUserData();

    void saveLockUserData(LockCredentials lockData, Callback<LockCredentials> callback);
}

package o;

import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.utils.ObjectMapperFactory;

import app.LockCredentials;
import common.ErrorReporter;

import java.io.InputStream;

public final class AppLockStorage implements AppLockRepository {
    @Override
    public final void loadLockProperties(final AppLockRepository.Callback<LockProperties> callback) {
        new BackgroundTask() {
            private LockProperties lockProperties;

            @Override
            public final void doInBackground() throws Exception {
                InputStream stream = App.getContext().getAssets().open("app_lock.json");
                this.lockProperties = ObjectMapperFactory.getMapper().readValue(stream, LockProperties.class);
            }

            @Override
            public final void onError(Throwable error) {
                ErrorReporter.report(error);
            }

            @Override
            public final void onSuccess() {
                callback.onResult(this.lockProperties);
            }
        }.execute(new Void[0]);
    }

    @Override
    public final LockCredentials getLockUserData() {
        String userData = ServiceLocator.sharedPreferences("appLockPreferences").getString("appLockUserData", "");
        if (!userData.isEmpty()) {
            int separator = userData.lastIndexOf(';');
            return new LockCredentials(userData.substring(0, separator), Boolean.parseBoolean(userData.substring(separator + 1)));
        }
        return null;
    }

    @Override
    public final void saveLockUserData(LockCredentials lockData, AppLockRepository.Callback<LockCredentials> callback) {
        ServiceLocator.sharedPreferences("appLockPreferences").edit().putString("appLockUserData", lockData.lockPassword + ";" + lockData.useFingerprint).apply();
        callback.onComplete();
    }
}

/*
 * Keeps the app-lock code and fingerprint choice in shared preferences and reads lock settings
 * from a bundled JSON asset. saveLockUserData stores the code as a salted PBKDF2 hash joined to
 * the fingerprint flag by ';', getLockUserData splits that entry back apart, and matches checks a
 * typed code against the stored form by hashing it with the salt taken from that form.
 */
package o;

import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.utils.ObjectMapperFactory;

import app.LockCredentials;
import common.ErrorReporter;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class AppLockStorage implements AppLockRepository {
    /** Starts a stored code that is a salted hash; a code without it was stored as typed. */
    private static final String HASHED = "pbkdf2:";

    @Override
    public final void loadLockProperties(final AppLockRepository.Callback<LockProperties> callback) {
        new BackgroundTask() {
            private LockProperties lockProperties;

            @Override
            public final void doInBackground() throws Exception {
                // The parsed settings reach callback only through onSuccess; a failure is reported
                // and callback is not called.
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
            // The last ';' splits the entry because the flag always comes last; e.g.
            // 'pbkdf2:ab:9f;true' gives code 'pbkdf2:ab:9f' and fingerprint true, and no saved
            // entry gives null.
            int separator = userData.lastIndexOf(';');
            return new LockCredentials(userData.substring(0, separator), Boolean.parseBoolean(userData.substring(separator + 1)));
        }
        return null;
    }

    @Override
    public final void saveLockUserData(LockCredentials lockData, AppLockRepository.Callback<LockCredentials> callback) {
        // 128 random bits in hex, so the salt has at most 32 digits and never contains ':'.
        String salt = new BigInteger(128, new SecureRandom()).toString(16);
        ServiceLocator.sharedPreferences("appLockPreferences").edit().putString("appLockUserData", hash(lockData.lockPassword, salt) + ";" + lockData.useFingerprint).apply();
        callback.onComplete();
    }

    /** The code as stored: HASHED, the salt, ':' and the PBKDF2 hash of the code, in hex. */
    private static String hash(String password, String salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded();
            return HASHED + salt + ":" + new BigInteger(1, key).toString(16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether password is the stored code; a code stored before hashing is compared as it was stored. */
    public static boolean matches(String stored, String password) {
        if (!stored.startsWith(HASHED)) {
            return stored.equals(password);
        }
        // The salt lies between the prefix and the last ':'; hashing the typed code with it
        // reproduces the whole stored string only when the code matches.
        return stored.equals(hash(password, stored.substring(HASHED.length(), stored.lastIndexOf(':'))));
    }
}

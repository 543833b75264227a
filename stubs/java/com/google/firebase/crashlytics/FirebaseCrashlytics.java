// Stand-in for Firebase Crashlytics: served (com.google.firebase:firebase-crashlytics), but its getInstance() needs the default FirebaseApp, i.e. the app's Firebase project config, which the project does not hold; nothing is recorded or sent.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void recordException(Throwable throwable) {
    }
}

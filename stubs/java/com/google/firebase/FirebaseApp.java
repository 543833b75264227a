// Stand-in for the Firebase core SDK's FirebaseApp (not served by Maven Central): called members only.
package com.google.firebase;

public class FirebaseApp {
    private final String name;

    public FirebaseApp(String name) {
        this.name = name;
    }

    /** The key this app's stored data is kept under. */
    public String getPersistenceKey() {
        return name;
    }

    /** No components are registered with the stand-in. */
    public <T> T get(Class<T> type) {
        return null;
    }
}

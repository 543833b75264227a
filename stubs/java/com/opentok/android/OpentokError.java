// Stand-in for the OpenTok Android SDK's OpentokError (Maven Central serves only opentok-android-sdk 2.15.3, whose classes call its core, com.opentok.android.v3, which that AAR lacks): only the members the project calls.
package com.opentok.android;

public class OpentokError {
    private final String message;

    protected OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

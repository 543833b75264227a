// Stand-in for the OpenTok Android SDK's OpentokError (the SDK is not served by a registry): only the members the project calls.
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

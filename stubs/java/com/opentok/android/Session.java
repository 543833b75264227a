// Stand-in for the OpenTok Android SDK's Session (Maven Central serves only opentok-android-sdk 2.15.3, whose classes call its core, com.opentok.android.v3, which that AAR lacks): only the members the project calls; it holds its ids and listener and reaches no server.
package com.opentok.android;

import android.content.Context;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    private final String sessionId;
    private SessionListener listener;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public void connect(String token) {
    }

    public void disconnect() {
    }

    public void publish(Publisher publisher) {
    }

    public void subscribe(Subscriber subscriber) {
    }
}

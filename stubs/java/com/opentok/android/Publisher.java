// Stand-in for the OpenTok Android SDK's Publisher (Maven Central serves only opentok-android-sdk 2.15.3, whose classes call its core, com.opentok.android.v3, which that AAR lacks): only the members the project calls; no camera or microphone behind it.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Publisher {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }

    private final View view;
    private boolean publishVideo = true;
    private boolean publishAudio = true;

    protected Publisher(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public void cycleCamera() {
    }
}

// Stand-in for the OpenTok Android SDK's Subscriber (Maven Central serves only opentok-android-sdk 2.15.3, whose classes call its core, com.opentok.android.v3, which that AAR lacks): only the members the project calls.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {
    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }

    private final View view;
    private final Stream stream;

    protected Subscriber(Context context, Stream stream) {
        this.view = new View(context);
        this.stream = stream;
    }

    public View getView() {
        return view;
    }

    public Stream getStream() {
        return stream;
    }
}

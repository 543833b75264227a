// Stand-in for the OpenTok Android SDK's Stream (Maven Central serves only opentok-android-sdk 2.15.3, whose classes call its core, com.opentok.android.v3, which that AAR lacks): only the members the project calls.
package com.opentok.android;

public class Stream {
    public enum StreamVideoType { StreamVideoTypeCamera, StreamVideoTypeScreen }

    private final String streamId;
    private final String name;
    private final StreamVideoType streamVideoType;
    private final boolean hasVideo;
    private final boolean hasAudio;

    protected Stream(String streamId, String name, StreamVideoType streamVideoType, boolean hasVideo, boolean hasAudio) {
        this.streamId = streamId;
        this.name = name;
        this.streamVideoType = streamVideoType;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public StreamVideoType getStreamVideoType() {
        return streamVideoType;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }
}

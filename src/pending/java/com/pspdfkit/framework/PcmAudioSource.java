/*
 * Builds an audio source from an AudioPayload and passes the integers at property keys 1 and 0
 * (default Integer.MIN_VALUE) to the superclass. When the payload has audio bytes, audioData wraps
 * them with the encoding at key 10004 (default SIGNED) and the integers at keys 10002, 10001 and
 * 10003 (defaults 0, 16 and 1). Without bytes audioData is null, so readers must check for that.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.sound.AudioEncoding;

import o.AudioAnnotationData;
import shared.AudioPayload;

public class PcmAudioSource extends if_ {
    public final AudioAnnotationData audioData;

    public PcmAudioSource(AudioPayload coverMachine) {
        super(coverMachine.properties.get(1, Integer.MIN_VALUE).intValue(), coverMachine.properties.get(0, Integer.MIN_VALUE).intValue());
        byte[] audioBytes = coverMachine.getAudioBytes();
        if (audioBytes != null) {
            this.audioData = new AudioAnnotationData(audioBytes, coverMachine.properties.getEnum(10004, AudioEncoding.class, AudioEncoding.SIGNED), coverMachine.properties.get(10002, 0).intValue(), coverMachine.properties.get(10001, 16).intValue(), coverMachine.properties.get(10003, 1).intValue(), null);
        } else {
            this.audioData = null;
        }
    }
}

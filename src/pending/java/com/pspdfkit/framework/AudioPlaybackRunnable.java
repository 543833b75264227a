/*
 * Runs deferred work for an annotation controller. It records a new PCM audio source, built from
 * the payload, into the controller's edit session. When the flag is set, it then puts the playback
 * controller into audio playback mode for the same payload.
 */
package com.pspdfkit.framework;

import o.AudioPayload;
import o.RunnableTask;

final class AudioPlaybackRunnable implements RunnableTask {
   final AnnotationController controller;
   final AudioPayload payload;
   final boolean enterAudioMode;

   AudioPlaybackRunnable(AnnotationController controller, AudioPayload payload, boolean enterAudioMode) {
      this.controller = controller;
      this.payload = payload;
      this.enterAudioMode = enterAudioMode;
   }

   @Override
   public final void run() {
      AnnotationEditSession2 editSession = AnnotationController.getEditSession(this.controller);
      PcmAudioSource audioSource = new PcmAudioSource(this.payload);
      ((AnnotationEditRecorder)editSession).record(audioSource);
      // The recording happens in every case; only the switch to playback mode depends on the flag.
      if(this.enterAudioMode) {
         AnnotationController.getPlaybackController(this.controller).enterAudioPlaybackMode(this.payload);
      }

   }
}

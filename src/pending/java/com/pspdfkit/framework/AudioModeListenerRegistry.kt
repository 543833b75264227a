package com.pspdfkit.framework

import o.JsonManagedReference
import o.JsonMerge
import o.JsonProperty

/**
 * This class has responsibility to register all the instances of [JsonManagedReference.read]
 * and [JsonManagedReference.write].
 */
internal class AudioModeListenerRegistry : ManagedReferenceMarker {
    /**
     * Recording and playback listeners are kept apart. Each notify method reaches only one of the
     * two lists.
     */
    private val recordingListeners: ObserverList<JsonManagedReference.read> =
        ObserverList()
    private val playbackListeners: ObserverList<JsonManagedReference.write> =
        ObserverList()

    override fun addAudioRecordingModeChangeListener(listener: JsonManagedReference.read) {
        recordingListeners.add(listener)
    }

    override fun removeAudioRecordingModeChangeListener(listener: JsonManagedReference.read) {
        recordingListeners.remove(listener)
    }

    override fun addAudioPlaybackModeChangeListener(listener: JsonManagedReference.write) {
        playbackListeners.add(listener)
    }

    override fun removeAudioPlaybackModeChangeListener(listener: JsonManagedReference.write) {
        playbackListeners.remove(listener)
    }

    /**
     * Notifies all the registered [JsonManagedReference.read] instances when entering audio recording mode.
     */
    fun notifyAudioRecordingModeEntered(recordingController: JsonMerge) {
        // Dispatch goes through runInBackground, so listeners may not run on the caller's thread
        // or before this method returns.
        runInBackground {
            // Every recording listener gets the same controller instance, in the list's iteration
            // order.
            for (listener in recordingListeners) {
                listener.onEnterAudioRecordingMode(recordingController)
            }
        }
    }

    /**
     * Notifies all the registered [JsonManagedReference.read] instances when changing audio recording mode.
     */
    fun notifyAudioRecordingModeChanged(recordingController: JsonMerge) {
        runInBackground {
            for (listener in recordingListeners) {
                listener.onChangeAudioRecordingMode(recordingController)
            }
        }
    }

    /**
     * Notifies all the registered [JsonManagedReference.read] instances when exiting audio recording mode.
     */
    fun notifyAudioRecordingModeExited(recordingController: JsonMerge) {
        runInBackground {
            for (listener in recordingListeners) {
                listener.onExitAudioRecordingMode(recordingController)
            }
        }
    }

    /**
     * Notifies all the registered [JsonManagedReference.write] instances when entering audio playback mode.
     */
    fun notifyAudioPlaybackModeEntered(playbackController: JsonProperty) {
        runInBackground {
            // Every playback listener gets the same controller instance, in the list's iteration
            // order.
            for (listener in playbackListeners) {
                listener.onEnterAudioPlaybackMode(playbackController)
            }
        }
    }

    /**
     * Notifies all the registered [JsonManagedReference.write] instances when changing audio playback mode.
     */
    fun notifyAudioPlaybackModeChanged(playbackController: JsonProperty) {
        runInBackground {
            for (listener in playbackListeners) {
                listener.onChangeAudioPlaybackMode(playbackController)
            }
        }
    }

    /**
     * Notifies all the registered [JsonManagedReference.write] instances when exiting audio playback mode.
     */
    fun notifyAudioPlaybackModeExited(playbackController: JsonProperty) {
        runInBackground {
            for (listener in playbackListeners) {
                listener.onExitAudioPlaybackMode(playbackController)
            }
        }
    }
}

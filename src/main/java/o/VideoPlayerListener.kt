package o

/**
 * Hears a [VideoPlayer] (loading, first frame, muting, timed metadata) and a [VideoPlayerView]
 * (controller shown or hidden, fullscreen button); each call does nothing unless overridden.
 */
interface VideoPlayerListener {
    fun onLoadingChanged(isLoading: Boolean) {}
    fun onRenderedFirstFrame() {}
    fun onMutedStateChanged(muted: Boolean) {}
    fun onMetaData(metadata: Map<*, *>) {}
    fun onControllerVisibilityChanged(visible: Boolean) {}
    fun onFullscreenClicked() {}
}

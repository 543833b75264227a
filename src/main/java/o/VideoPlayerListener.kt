package o

/** What a [VideoPlayer] reports: loading, mute state, the first rendered frame and the stream's own metadata. */
interface VideoPlayerListener {
    fun onLoadingChanged(isLoading: Boolean)

    fun onMutedStateChanged(isMuted: Boolean)

    fun onRenderedFirstFrame()

    fun onMetaData(metadata: Map<String, Any>?)
}

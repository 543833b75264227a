/*
 * Plays one media URL at a time through an ExoPlayer that reads over OkHttp with a fixed user
 * agent. It relays first-frame, loading, mute and tagged metadata events to listeners. load either
 * seeks on the current source or builds a DASH, HLS or progressive source from the URL. release
 * frees the player and sets needsRecreate, so the next load builds a new player with the same
 * listener wiring. Request headers live on the shared HTTP factory and are reset for each new
 * source.
 */
package o

import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.util.Util
import okhttp3.OkHttpClient

/**
 * Wraps one ExoPlayer and forwards its events to listeners. After release(), loading a URL builds a
 * fresh player.
 */
class VideoPlayer(
    context: Context,
    okHttpClient: OkHttpClient
) {

    private val appContext: Context = context
    /**
     * Reassigned by load once released, so a reference taken earlier points at the released
     * player.
     */
    var player: SimpleExoPlayer = createPlayer(context)
    private var debugHelper: DebugTextViewHelper? = null
    var currentUrl: String? = null
    /**
     * Set by release(). A released ExoPlayer cannot be reused, so the next load() replaces it.
     */
    private var needsRecreate = false

    var prepared = false

    private val userAgent: String
    private val httpFactory: OkHttpDataSource.Factory
    private val dataSourceFactory: DefaultDataSourceFactory

    init {
        userAgent = Util.getUserAgent(context, "EventApp")
        httpFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent(userAgent)

        // The OkHttp factory, with its user agent, serves network URIs through this wrapping
        // factory.
        dataSourceFactory = DefaultDataSourceFactory(context, httpFactory)
    }

    val listeners = mutableListOf<VideoPlayerListener>()

    /** Whether the screen showing this player is in picture-in-picture. */
    var isInPictureInPicture = false

    /**
     * Volume 0 mutes and 1 restores full volume. Listeners hear of every call, even when the state
     * did not change.
     */
    fun setMuted(muted: Boolean) {
        with(player) {
            volume = if (muted) 0f else 1f
        }
        listeners.forEach {
            it.onMutedStateChanged(muted)
        }
    }

    /**
     * REPEAT_MODE_ONE loops the current item; off plays it once.
     */
    fun setRepeat(repeat: Boolean) {
        with(player) {
            repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    /**
     * The listener forwards to this object's listeners list, so listeners added before or after a
     * recreate keep getting events.
     */
    private fun createPlayer(context: Context): SimpleExoPlayer {
        val player = SimpleExoPlayer.Builder(context).build().also { newPlayer ->
            newPlayer.addListener(object : Player.Listener {

                override fun onRenderedFirstFrame() {
                    super.onRenderedFirstFrame()
                    listeners.forEach { listener -> listener.onRenderedFirstFrame() }
                }

                override fun onIsLoadingChanged(isLoading: Boolean) {
                    super.onIsLoadingChanged(isLoading)
                    listeners.forEach { it.onLoadingChanged(isLoading) }
                }

                override fun onMetadata(metadata: Metadata) {
                    super.onMetadata(metadata)
                    try {
                        var i = 0
                        val len = metadata.length()
                        // Guards the do-while, which would otherwise read entry 0 of empty
                        // metadata.
                        if (len <= 0) {
                            return
                        }

                        do {
                            val meta = metadata[i++]

                            if (meta is TextInformationFrame) {
                                val mapper = ApiClient.mapper
                                val data = meta.value
                                // Each text frame's value is parsed as a JSON object. Only objects
                                // whose tag_id is prirero_metadata reach listeners; other frame
                                // types are skipped.
                                val node = mapper.readValue(data, MetadataTypeReference())

                                if ("prirero_metadata" == node["tag_id"]) {
                                    listeners.forEach { it.onMetaData(node) }
                                }
                            }

                        } while (i < len)
                    } catch (e: Exception) {
                        // A failure ends the loop for the remaining entries. The report carries
                        // the URL and the metadata, and then both keys are set back to null so
                        // later reports do not inherit them.
                        CrashReporter.getInstance()
                            .core
                            .customKeys
                            .put("mediaUrl", currentUrl ?: "unknown")
                        CrashReporter.getInstance()
                            .core
                            .customKeys
                            .put("metadata", metadata.toString())
                        CrashReporter.getInstance().recordException(e)
                        CrashReporter.getInstance()
                            .core
                            .customKeys
                            .put("mediaUrl", "null")
                        CrashReporter.getInstance()
                            .core
                            .customKeys
                            .put("metadata", "null")
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    val cause = error.cause

                    // A live stream that fell behind the available window is prepared again so it
                    // can rejoin. Other errors reach no listener here.
                    if (cause is BehindLiveWindowException) {
                        newPlayer.prepare()
                    }
                }

            })
        }
        return player
    }

    /**
     * position is in milliseconds, and null keeps the default start. For a new source,
     * playWhenReady is set before prepare so playback begins once the source is ready.
     */
    fun load(url: String, position: Long? = null, headers: Map<String, String>? = null) {

        // Same URL on a live player: no new source is built, and headers are ignored. The player
        // only seeks and resumes.
        if (url == currentUrl && !needsRecreate) {
            with(player) {
                position?.let { seekTo(it) }
                playWhenReady = true
            }
        } else {
            if (needsRecreate) {
                player = createPlayer(appContext)
                needsRecreate = false
            }

            // currentUrl is set before the source is built, so it holds the new URL even if
            // createMediaSource throws for an unsupported type.
            currentUrl = url

            val uri = Uri.parse(url)
            val dataSource = createMediaSource(uri, headers)

            with(player) {
                playWhenReady = true
                setMediaSource(dataSource)
                position?.let { seekTo(it) }
                prepare()
            }
        }
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun play() {
        player.playWhenReady = true
    }

    /**
     * Clearing currentUrl makes isSameUri false and forces a new source on the next load.
     */
    fun stop() {
        currentUrl = null
        release()
    }

    fun isSameUri(uri: Uri): Boolean {
        return currentUrl?.let {
            UriUtils.isSameUri(Uri.parse(it), uri)
        } ?: false
    }

    /**
     * prepared goes false and the debug helper stops before the player itself is released.
     */
    fun release() {
        prepared = false
        needsRecreate = true
        debugHelper?.stop()
        debugHelper = null
        player.release()
    }

    private fun createMediaSource(uri: Uri, headers: Map<String, String>?): MediaSource {
        // Request headers apply to every source created through this factory
        httpFactory.setDefaultRequestProperties(headers.orEmpty())

        // The type comes from the URI's extension: .mpd gives DASH, .m3u8 gives HLS, and an
        // unrecognized extension is treated as progressive. A type such as Smooth Streaming
        // throws.
        return when (val inferedType = Util.inferContentType(uri, null)) {
            C.TYPE_DASH -> {
                DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            else -> {
                throw IllegalStateException("Unsupported type: " + inferedType)
            }
        }
    }

    /**
     * Type token so that Jackson reads a frame into a Map of String to Any.
     */
    class MetadataTypeReference : TypeReference<Map<String, Any>>()

    companion object {

        /**
         * Checks only the path suffix, so a query string does not matter. The match is
         * case-sensitive, so a path ending in .MP4 returns false; a null URL or path also returns
         * false.
         */
        @JvmStatic fun isSupportedUrl(url: String?): Boolean {
            return url?.let {
                val path = Uri.parse(it).path
                path?.let { p -> p.endsWith(".mpd") || p.endsWith(".m3u8") || p.endsWith(".mp4") } ?: false
            } ?: false
        }
    }
}

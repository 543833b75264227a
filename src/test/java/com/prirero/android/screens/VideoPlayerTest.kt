/*
 * Checks VideoPlayer, each test building its own on an OkHttpClient and releasing it at the end. A
 * VideoPlayerView joins the player's listeners while it is set as the controller, and muting
 * reaches both the listeners and the wrapped player's volume. Smooth Streaming manifest URLs are
 * rejected.
 */
package com.prirero.android.screens

import o.VideoPlayer
import o.VideoPlayerListener
import o.VideoPlayerView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun viewListensWhileControllerIsSetAndMutingReachesIt() {
        val player = VideoPlayer(context, OkHttpClient())
        val view = VideoPlayerView(context)
        val heard = mutableListOf<Boolean>()
        player.listeners.add(object : VideoPlayerListener {
            override fun onMutedStateChanged(muted: Boolean) { heard.add(muted) }
        })
        // Setting the controller adds the view to the player's listeners, and setting null below
        // removes it.
        view.setController(player)
        assertTrue(view in player.listeners)
        player.setMuted(true)
        // Muting sets the wrapped player's volume to 0, and the recording listener hears true
        // exactly once.
        assertEquals(0f, player.player.volume)
        assertEquals(listOf(true), heard)
        view.setController(null)
        assertFalse(view in player.listeners)
        player.release()
    }

    @Test
    fun smoothStreamingIsRefused() {
        val url = "http://127.0.0.1/live/video.ism/Manifest"
        // An ".ism/Manifest" URL is unsupported while an HLS ".m3u8" one is supported, and loading
        // the former throws IllegalStateException.
        assertFalse(VideoPlayer.isSupportedUrl(url))
        assertTrue(VideoPlayer.isSupportedUrl("http://127.0.0.1/live/index.m3u8"))
        val player = VideoPlayer(context, OkHttpClient())
        assertThrows(IllegalStateException::class.java) { player.load(url) }
        player.release()
    }
}

package com.prirero.android.media

import o.App
import o.VideoPlayer
import o.VideoPlayerListener
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @Test
    fun loadsAStreamMutesAndRefusesSmoothStreaming() {
        val player = VideoPlayer(App.context, OkHttpClient())
        val muted = mutableListOf<Boolean>()
        player.listeners.add(object : VideoPlayerListener {
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onMutedStateChanged(isMuted: Boolean) { muted.add(isMuted) }
            override fun onRenderedFirstFrame() {}
            override fun onMetaData(metadata: Map<String, Any>?) {}
        })
        player.load("http://127.0.0.1:1/streams/live1.m3u8")
        assertEquals("http://127.0.0.1:1/streams/live1.m3u8", player.currentUrl)
        player.setMuted(true)
        assertEquals(0f, player.player.volume)
        assertEquals(listOf(true), muted)
        val refused = runCatching { player.load("http://127.0.0.1:1/streams/live1.ism/Manifest") }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)
        player.stop()
    }

    @Test
    fun supportsOnlyDashHlsAndMp4Paths() {
        assertTrue(VideoPlayer.isSupportedUrl("https://h/a/b.mpd?x=1"))
        assertTrue(VideoPlayer.isSupportedUrl("https://h/v.mp4"))
        assertFalse(VideoPlayer.isSupportedUrl("https://h/v.mov"))
        assertFalse(VideoPlayer.isSupportedUrl(null))
    }
}

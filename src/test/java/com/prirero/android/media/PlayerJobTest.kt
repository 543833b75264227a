package com.prirero.android.media

import android.view.View
import com.prirero.android.Launch
import com.prirero.android.ui.player.PlayerFragment
import common.controllerFor
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A video url of the event's node server opened by the picture-in-picture function plays in the player screen;
 * a feed post's video, left after the device turned, leaves the sound as it found it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {
    @Test
    fun nodeVideoOpensInThePlayer() {
        val activity = MediaStart.start()
        val url = MediaStart.server.nodeUrl() + "/media/clip.mp4"
        MediaStart.runFunction(activity, "startPictureInPicturePreview", mapOf("url" to url))
        MediaStart.settle { MediaStart.shown(activity) is PlayerFragment }
        val player = MediaStart.shown(activity) as PlayerFragment
        assertEquals(R.id.fragment_player, activity.navController.currentDestination!!.id)
        assertEquals(url, player.requireArguments().getString("com.prirero.android.ui.player.uri"))
        assertTrue(player.requireView().findViewById<android.view.View>(R.id.player_view) != null)
    }

    @Test
    fun urlOffTheNodeServerOpensInACustomTabInstead() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "startPictureInPicturePreview", mapOf("url" to "https://video.example.org/clip.mp4"))
        assertTrue(MediaStart.shown(activity) !is PlayerFragment)
        assertEquals("https://video.example.org/clip.mp4", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun aFeedVideoLeftAfterTheDeviceTurnedLeavesTheSoundOn() {
        val activity = MediaStart.start()
        controllerFor(activity).setMuted(false) // the one shared player starts with the sound on, as a new process does
        val url = MediaStart.server.nodeUrl() + "/api/v1/eid/demo/media/clip.mp4"
        val post = mapOf("_id" to "t1", "type" to "block_feed_topic", "embedded_block_data" to mapOf(
            "content" to mapOf("title_text" to "Ada Keller", "description" to "Doors open", "video_url" to url), "actions" to emptyMap<String, Any>()))
        MediaStart.runFunction(activity, "opennav", mapOf("_id" to "feed", "type" to "blocks_nav", "title" to "Feed",
            "data_source" to mapOf("type" to "enum", "source" to listOf(post))))
        val video = { MediaStart.shown(activity)?.view?.findViewById<View>(R.id.rlImage) }
        MediaStart.settle { video()?.hasOnClickListeners() == true }
        // the user taps the post's video, turns the device and goes back to the feed
        video()!!.performClick()
        MediaStart.settle { MediaStart.shown(activity) is PlayerFragment }
        assertEquals(1f, controllerFor(activity).player.volume)
        val turned = Launch.running!!.recreate().get()
        MediaStart.settle { MediaStart.shown(turned)?.view != null }
        turned.onBackPressedDispatcher.onBackPressed()
        MediaStart.settle { MediaStart.shown(turned) !is PlayerFragment }
        assertTrue(MediaStart.shown(turned) !is PlayerFragment)
        assertEquals(1f, controllerFor(turned).player.volume)
    }
}

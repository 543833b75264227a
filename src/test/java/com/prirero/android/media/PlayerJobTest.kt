package com.prirero.android.media

import com.prirero.android.ui.player.PlayerFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video url of the event's node server opened by the picture-in-picture function plays in the player screen. */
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
}

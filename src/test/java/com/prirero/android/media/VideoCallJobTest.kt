package com.prirero.android.media

import android.Manifest
import android.view.View
import android.widget.TextView
import o.ServiceLocator
import androidx.fragment.app.Fragment
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.roche.mytrialconnect.R
import o.App
import o.VideoCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A chat's video call: the call intent opens the call activity on its onboarding preview. */
@RunWith(RobolectricTestRunner::class)
class VideoCallJobTest {

    private fun openCall(vararg granted: String): Pair<VideoCallActivity, OnBoardingDialogFragment> {
        val start = MediaStart.start()
        shadowOf(App.instance).grantPermissions(*granted)
        start.startActivity(VideoCallActivity.createIntent(start, "s1", "chat-1"))
        val intent = shadowOf(start).nextStartedActivity
        val call = Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().get()
        var onboarding: Fragment? = null
        MediaStart.settle {
            onboarding = call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment)
                ?.childFragmentManager?.fragments?.firstOrNull { it is OnBoardingDialogFragment }
            onboarding?.view != null
        }
        return call to onboarding as OnBoardingDialogFragment
    }

    @Test
    fun callIntentShowsTheOnboardingPreviewAndCloseEndsIt() {
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val view = onboarding.requireView()
        assertTrue(view.findViewById<View>(R.id.join_with_video).isEnabled)
        assertEquals(ServiceLocator.translator().translate("video_calls.onboard.join_without_video"),
            view.findViewById<TextView>(R.id.join_without_video).text.toString())
        view.findViewById<View>(R.id.close).performClick()
        assertTrue(call.isFinishing)
    }

    @Test
    fun withoutCameraOnlyAnAudioCallCanBeJoined() {
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO)
        // the system's permission answer: camera refused
        val asked = shadowOf(call).lastRequestedPermission
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { if (it == Manifest.permission.CAMERA) -1 else 0 }.toIntArray())
        val view = onboarding.requireView()
        assertFalse(view.findViewById<View>(R.id.join_with_video).isEnabled)
        assertTrue(view.findViewById<View>(R.id.join_without_video).isEnabled)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_video_placeholder).visibility)
    }
}

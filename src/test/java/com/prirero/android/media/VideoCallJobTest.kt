/*
 * Drives a chat's video call through the app under Robolectric. Most tests go through openCall,
 * which starts the app with MediaStart, registers a front camera on the shadow CameraManager,
 * grants the given permissions and runs opennav for a conversation with video calls enabled. It
 * then clicks the toolbar's "Video call" item and builds VideoCallActivity from the intent that
 * click records. shownIn polls the nav host's child fragments until a fragment of the wanted type
 * has a view, and menuItem searches the window for a toolbar item by title. callController is set
 * only by openCall and lets a test drive the same activity's lifecycle, and shutDownCameraX
 * releases the process-wide CameraX provider after every test.
 */
package com.prirero.android.media

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import app.PaxAdapter
import com.prirero.android.UserPermissions
import com.prirero.android.ui.videocall.detail.PaxListDetailBottomSheetFragment
import android.widget.TextView
import o.ServiceLocator
import androidx.fragment.app.Fragment
import com.prirero.android.ui.videocall.HangUpDialogFragment
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.prirero.android.ui.videocall.VideoCallFragment
import com.roche.mytrialconnect.R
import o.App
import o.VideoCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import java.util.concurrent.TimeUnit

/** A chat's video call: the chat's "Video call" item opens the call activity on its onboarding preview. */
@RunWith(RobolectricTestRunner::class)
class VideoCallJobTest {

    /**
     * Polls with MediaStart.settle, whose lambda returns the stop condition, until the nav host's
     * child fragments include one of the given type whose view exists. If settle gives up it
     * returns null, and callers turn that into a failure with !!. When two fragments match, the
     * first in the fragment list wins.
     */
    private fun <T : Fragment> shownIn(call: VideoCallActivity, type: Class<T>): T? {
        var found: Fragment? = null
        MediaStart.settle {
            // The lookup is repeated every round because the nav host's children change while
            // navigation runs. Any null along the chain leaves found null and keeps the polling
            // going.
            found = call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment)
                ?.childFragmentManager?.fragments?.firstOrNull { type.isInstance(it) }
            // A fragment that is added but has no view yet does not count, so callers can call
            // requireView at once.
            found?.view != null
        }
        // found holds whatever the last round saw; type::cast turns it into the caller's type.
        return found?.let(type::cast)
    }

    /** The chat's "Video call" item of its toolbar, once the menu is built. */
    private fun menuItem(activity: android.app.Activity, title: String): View? {
        // Depth-first search from the decor view for an ActionMenuItemView whose item title equals
        // title exactly. Children are tried in index order, and the lazy sequence stops at the
        // first match.
        fun find(view: View): View? = when {
            (view as? ActionMenuItemView)?.itemData?.title == title -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // Returns null until the toolbar menu has been built, which is why callers poll for it
        // before clicking.
        return find(activity.window.decorView)
    }

    /** The phone's front camera, which the onboarding preview binds to (Robolectric's device has no camera until one is added). */
    private fun addFrontCamera() {
        // The characteristics start empty, and each shadow.set below adds one key that this camera
        // reports.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        // The orientation is a multiple of 90 degrees, as the key requires, and this camera uses
        // 270.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        // A LIMITED hardware level with only the BACKWARD_COMPATIBLE capability describes a basic
        // camera with no raw or manual-sensor features.
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        // private (0x22), YUV_420_888 (0x23) and JPEG's BLOB (0x21) outputs up to 1280x720, 30 fps
        val sizes = listOf(320 to 240, 640 to 480, 1280 to 720)
        val formats = listOf(0x22, 0x23, 0x21)
        // Every format is paired with every size, so 3 formats times 3 sizes gives 9 entries;
        // false marks each entry as an output stream, not an input.
        val configs = formats.flatMap { f -> sizes.map { (w, h) -> StreamConfiguration(f, w, h, false) } }.toTypedArray()
        // The minimum frame durations cover the same 9 format and size pairs, each at 33,333,333
        // ns.
        val minDurations = formats.flatMap { f -> sizes.map { (w, h) -> StreamConfigurationDuration(f, w, h, 33_333_333L) } }.toTypedArray()
        // A stall of 0 for every entry says that no output, including the BLOB one, pauses the
        // stream.
        val stalls = formats.flatMap { f -> sizes.map { (w, h) -> StreamConfigurationDuration(f, w, h, 0L) } }.toTypedArray()
        // Only the ordinary output, minimum-duration and stall arrays are filled; the other slots
        // of this constructor are null.
        val map = StreamConfigurationMap(configs, minDurations, stalls, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, true)
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
        // The camera is registered under id "1". openCall calls this before the call activity is
        // built, so the camera is already listed when the preview looks for it.
        Shadow.extract<ShadowCameraManager>(App.instance.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
    }

    /**
     * lateinit and set only in openCall, so reading it before openCall throws
     * UninitializedPropertyAccessException. The lifecycle test pauses, stops, restarts and resumes
     * the same activity through it.
     */
    private lateinit var callController: org.robolectric.android.controller.ActivityController<VideoCallActivity>

    /**
     * Returns the call activity paired with its onboarding fragment. granted is handed to
     * UserPermissions.allow before anything opens, so leaving CAMERA out is how a test gets a
     * refused camera.
     */
    private fun openCall(vararg granted: String): Pair<VideoCallActivity, OnBoardingDialogFragment> {
        val start = MediaStart.start()
        addFrontCamera()
        UserPermissions.allow(*granted)
        // The conversation doc turns video calls on, and its enum data source has an empty source
        // list.
        MediaStart.runFunction(start, "opennav", mapOf("type" to "conversation_nav", "chat_name" to "Team",
            "enable_video_calls" to true, "data_source" to mapOf("type" to "enum", "source" to emptyList<Any>())))
        // The menu item may not exist yet, so wait for it; the !! on the next line fails only if
        // settle gave up.
        MediaStart.settle { menuItem(start, "Video call") != null }
        menuItem(start, "Video call")!!.performClick()
        // Under Robolectric the click only records the intent on the shadow activity, so the test
        // builds the call activity itself from that intent.
        val intent = shadowOf(start).nextStartedActivity
        // setup() moves the activity through create, start, resume and visible; the controller is
        // kept for later lifecycle steps.
        callController = Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup()
        val call = callController.get()
        // The onboarding preview must be the first screen; !! fails the test if it never appears.
        return call to shownIn(call, OnBoardingDialogFragment::class.java)!!
    }

    /** CameraX is one per process: each test starts with none (its cameras and threads belong to the last test's app). */
    @After
    fun shutDownCameraX() {
        // shutdown() returns a future, so teardown waits up to 10 seconds for CameraX to let go of
        // its cameras and fails on a timeout.
        ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS)
    }

    @Test
    fun joinOpensTheCallItsParticipantsSheetAndHangingUpEndsIt() {
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Joining with video replaces onboarding with the call screen that shownIn then waits for.
        onboarding.requireView().findViewById<View>(R.id.join_with_video).performClick()
        val screen = shownIn(call, VideoCallFragment::class.java)!!
        val coordinator = ServiceLocator.videoCallCoordinator()
        // the chat's session id comes from a hidden call (ChatViewModel.loadSession): none is handed on
        assertEquals("", coordinator._session?.sessionId)
        assertTrue(screen.requireView().findViewById<View>(R.id.fab_mute).isSelected)
        // the grid shows the speaker page (o.PagesAdapter's row)
        val grid = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.video_call_recycler_view)
        // Wait until the speaker row has been bound, since itemCount can be non-zero before layout
        // puts a row in place.
        MediaStart.settle { grid.findViewById<View>(R.id.main_container) != null }
        assertTrue(grid.adapter!!.itemCount >= 1 && grid.findViewById<View>(R.id.main_container) != null)
        // the participants button opens the participants sheet over the call; its close button closes it
        screen.requireView().findViewById<View>(R.id.fab_pax_list).performClick()
        val sheet = shownIn(call, PaxListDetailBottomSheetFragment::class.java)!!
        assertEquals(ServiceLocator.translator().translate("video_calls.labels.participants"),
            sheet.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertTrue(sheet.requireView().findViewById<RecyclerView>(R.id.list).adapter is PaxAdapter)
        sheet.requireView().findViewById<View>(R.id.close).performClick()
        // The sheet is removed through the fragment manager, so isAdded turns false only after the
        // main looper runs.
        MediaStart.settle { !sheet.isAdded }
        assertFalse(sheet.isAdded)
        screen.requireView().findViewById<View>(R.id.fab_hang_up).performClick()
        // Hang-up asks for confirmation first, and only the dialog's hang_up button ends the call.
        val dialog = shownIn(call, HangUpDialogFragment::class.java)!!
        dialog.requireView().findViewById<View>(R.id.hang_up).performClick()
        MediaStart.settle { coordinator._session == null }
        // Ending the call finishes the activity and clears both the session object and its id.
        assertTrue(call.isFinishing)
        assertNull(coordinator._session)
        assertNull(coordinator.sessionId)
    }

    @Test
    fun aTapOnTheSpeakerPageHidesTheCallControls() {
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        onboarding.requireView().findViewById<View>(R.id.join_with_video).performClick()
        val screen = shownIn(call, VideoCallFragment::class.java)!!
        val grid = screen.requireView().findViewById<RecyclerView>(R.id.video_call_recycler_view)
        MediaStart.settle { grid.findViewById<View>(R.id.main_container) != null }
        val hangUp = screen.requireView().findViewById<View>(R.id.fab_hang_up)
        assertEquals(View.VISIBLE, hangUp.visibility)

        // Child 0 is the speaker page row that the grid bound above.
        grid.getChildAt(0).performClick()
        MediaStart.settle { hangUp.visibility != View.VISIBLE }
        // The controls are expected GONE, not merely INVISIBLE.
        assertEquals(View.GONE, hangUp.visibility)
    }

    @Test
    fun aWebPagesBreakoutItemOpensTheBreakoutsCall() {
        // This test sets up no camera or permissions, because it stops at the started intent and
        // never builds the call activity.
        val start = MediaStart.start()
        MediaStart.runFunction(start, "opennav", mapOf("type" to "webview_nav", "title" to "Session",
            "url" to "${MediaStart.server.nodeUrl()}/info?a=1", "request_headers" to emptyMap<String, Any>(), "video_breakout_id" to "breakout-7"))
        MediaStart.settle { menuItem(start, "Video call") != null }
        menuItem(start, "Video call")!!.performClick()
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name, intent.component!!.className)
        // The webview doc's video_breakout_id must come back as the call's session id extra.
        assertEquals("breakout-7", intent.getStringExtra("VideoCallActivity.SESSION_ID_KEY"))
    }

    @Test
    fun videoCallItemShowsTheOnboardingPreviewAndCloseEndsIt() {
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val view = onboarding.requireView()
        // with the camera granted, the preview binds the front camera and opens it; no frames come
        // (the preview's surface is never created here), so the camera waits on it
        val provider = ProcessCameraProvider.getInstance(App.instance)
        // Reads the front camera's state without blocking: it yields null until the provider
        // future is done and while no state has been posted.
        val front = { provider.takeIf { it.isDone }?.get()?.getCameraInfo(CameraSelector.DEFAULT_FRONT_CAMERA)?.cameraState?.value?.type }
        // This uses up to 50 rounds, because the camera opens on CameraX's own threads.
        MediaStart.settle(50) { front() == CameraState.Type.OPEN }
        assertEquals(CameraState.Type.OPEN, front())
        assertTrue(view.findViewById<View>(R.id.join_with_video).isEnabled)
        assertEquals(ServiceLocator.translator().translate("video_calls.onboard.join_without_video"),
            view.findViewById<TextView>(R.id.join_without_video).text.toString())
        view.findViewById<View>(R.id.close).performClick()
        // No settle is needed: Close finishes the activity straight away, with no confirmation
        // step.
        assertTrue(call.isFinishing)
    }

    @Test
    fun backFromTheBackgroundThePreviewStaysBound() {
        openCall(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val provider = ProcessCameraProvider.getInstance(App.instance)
        val front = { provider.takeIf { it.isDone }?.get()?.getCameraInfo(CameraSelector.DEFAULT_FRONT_CAMERA)?.cameraState?.value?.type }
        // Three cycles, each needing the camera to open again after it closed, so a preview that
        // bound only once would fail from the second round on.
        repeat(3) {
            MediaStart.settle(50) { front() == CameraState.Type.OPEN }
            assertEquals(CameraState.Type.OPEN, front())
            callController.pause().stop()
            // Waiting for CLOSED before restarting makes each round start from a released camera.
            MediaStart.settle { front() == CameraState.Type.CLOSED }
            callController.restart().resume()
        }
    }

    @Test
    fun withoutCameraOnlyAnAudioCallCanBeJoined() {
        // CAMERA is left out of granted, so the activity asks for it and the test answers that
        // request below.
        val (call, onboarding) = openCall(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO)
        // the system's permission answer: camera refused
        val asked = shadowOf(call).lastRequestedPermission
        // -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED: only CAMERA is refused and every
        // other requested permission is granted. The answer goes straight to the activity, and the
        // views are read without settling.
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { if (it == Manifest.permission.CAMERA) -1 else 0 }.toIntArray())
        val view = onboarding.requireView()
        assertFalse(view.findViewById<View>(R.id.join_with_video).isEnabled)
        assertTrue(view.findViewById<View>(R.id.join_without_video).isEnabled)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_video_placeholder).visibility)
    }
}

/*
 * Opens the diagnostics screen the way a user would. On the landing page, three two-finger taps on
 * its button bring up a password dialog, and the right password starts DiagnosticsActivity.
 * twoFingerTap builds the four MotionEvents of one such tap by hand. enterPassword runs three
 * taps, fills the dialog's EditText and confirms. composeRoot finds the Compose host so the
 * screen's semantics tree can be read. The test checks that a wrong password starts nothing, then
 * that the right one opens the screen, then its texts and its app-settings row.
 */
package com.prirero.android.diagnostics

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.prirero.android.activation.ActivationStart
import com.roche.mytrialconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import o.DiagnosticsActivity
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Three two-finger taps on the launched app, the diagnostics password, then the Compose diagnostics screen. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    /** The store is shared by the tests of one run: this start finds no event there (the landing page). */
    @Before
    fun emptyStore() = runBlocking(Dispatchers.IO) {
        val repository = ServiceLocator.eventRepository()
        // Each stored event is deleted so the start lands on the landing page rather than an
        // event.
        repository.database.eventDao().fetchAllEvents().forEach { repository.deleteEvent(it) }
    }

    /**
     * A zero duration runs only tasks already due; a positive one also moves the looper's clock
     * forward.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap of two fingers on the view: both down, the first lifted, then the second. */
    private fun twoFingerTap(activity: Activity, view: View) {
        // Window coordinates, because the events are dispatched to the window's decor view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        // Pointer ids are 0 and 1; the second finger sits 20 px right of the first.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { this.x = x + it * 20; this.y = y; pressure = 1f; size = 1f } }
        // All four events share one down time. Each MotionEvent takes its pointer count from the
        // front of props and coords.
        fun send(action: Int, pointers: Int) = activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, 1)
        // The pointer-down action carries index 1, the finger going down, in its index bits.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2)
        // No index bits means index 0: the first finger lifts while both are down.
        send(MotionEvent.ACTION_POINTER_UP, 2)
        send(MotionEvent.ACTION_UP, 1)
    }

    private fun enterPassword(activity: Activity, button: View, password: String) {
        repeat(3) { twoFingerTap(activity, button) }
        idle()
        // The cast fails the test unless the latest dialog is an AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Depth-first search for the first EditText in the dialog's view tree.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // 300 ms gives the dialog time to close and any activity start time to be posted.
        idle(300)
    }

    private fun composeRoot(activity: Activity): ViewRootForTest {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    @Test
    fun threeTwoFingerTapsAskThePasswordAndOpenDiagnostics() {
        val activity = ActivationStart.start()
        // The taps land on the landing page's button (it takes the first finger).
        ActivationStart.settle { ActivationStart.current(activity)?.view?.findViewById<View>(R.id.button) != null }
        val button = ActivationStart.current(activity)!!.requireView().findViewById<View>(R.id.button)
        enterPassword(activity, button, "diagnostic")
        // A wrong password starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The second password is accepted: the started intent names DiagnosticsActivity.
        enterPassword(activity, button, "DIAGNOSTIC_PASSWORD_2")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DiagnosticsActivity::class.java.name, opened.component!!.className)

        // Robolectric records a started intent without running it, so the activity is built from
        // that intent here.
        val diagnostics = Robolectric.buildActivity(DiagnosticsActivity::class.java, opened).setup().get()
        // Several short idles let Compose compose and lay out the screen.
        repeat(5) { idle(20) }
        val root = composeRoot(diagnostics)
        // Unmerged nodes give each Text on its own; the whole list is printed if the assertion
        // fails.
        val texts = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf("Settings", "Enable debugging", "Disable app lock", "Actions",
            "Reload notifications", "Create DeviceStatus document", "App settings")))

        // A tap on the app-settings row opens this app's page of the system settings.
        val row = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "App settings" } }
        // The merged node holding the text is the clickable row; its bounds in the window give the
        // tap point.
        val center = row.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the same point, 50 ms apart, make a click for Compose.
            diagnostics.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, center.x, center.y, 0))
        }
        repeat(3) { idle(20) }
        // The settings page is started for a result, so it is read from
        // nextStartedActivityForResult.
        val settings = shadowOf(diagnostics).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // A package: URI naming this app's own package.
        assertEquals("package:" + diagnostics.packageName, settings.intent.dataString)
    }
}

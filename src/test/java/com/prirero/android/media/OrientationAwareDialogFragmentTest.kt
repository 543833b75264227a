/*
 * Checks OrientationAwareDialogFragment through a subclass that logs each onRotation call and can
 * call getRotationCompensation. Showing the dialog locks the activity's orientation, and
 * dismissing it resets the orientation to unspecified.
 */
package com.prirero.android.media

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import com.prirero.android.fragments.dialogs.OrientationAwareDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrientationAwareDialogFragmentTest {
    /**
     * Records each rotation it is told about, so the test can compare the sequence afterwards.
     */
    class Dialog : OrientationAwareDialogFragment() {
        val rotations = mutableListOf<Int>()
        override fun onRotation(newOrientation: Int) { rotations.add(newOrientation) }
        fun compensate(orientation: Int) = getRotationCompensation(orientation)
    }

    @Test
    fun locksTheScreenWhileShownAndCompensatesTheDeviceRotation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = Dialog()
        dialog.show(activity.supportFragmentManager, "d")
        // Runs the show transaction now, so the orientation lock is already applied when checked.
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        dialog.orientationListener.onOrientationChanged(90)
        // A reading of -1 must not produce a rotation.
        dialog.orientationListener.onOrientationChanged(-1)
        // One rotation only, from the reading of 90.
        assertEquals(listOf(-90), dialog.rotations)
        // Compensation leaves 0 and 180 unchanged and maps 270 to 90.
        assertEquals(listOf(0, 180, 90), listOf(0, 180, 270).map(dialog::compensate))
        dialog.dismissNow()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }
}

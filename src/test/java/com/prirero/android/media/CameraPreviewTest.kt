package com.prirero.android.media

import android.app.Activity
import android.hardware.Camera
import common.CameraPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCamera

/** Robolectric's camera plays the device: preview sizes 320x240 and 640x480, picture sizes those and 800x600. */
@RunWith(RobolectricTestRunner::class)
class CameraPreviewTest {
    private fun preview(orientation: Int): CameraPreview {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; this.orientation = orientation })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return CameraPreview(activity, Robolectric.buildAttributeSet().build())
    }

    @Test
    fun opensTheCameraFitsTheViewToThePreviewAndReleases() {
        val view = preview(0)
        view.openCamera(0)
        val size = view.findPreviewSize(300, 200)!!
        assertEquals(listOf(266, 200), listOf(size.width, size.height))
        view.releaseCamera()
        assertNull(view.findPreviewSize(300, 200))
    }

    @Test
    fun aSidewaysCameraScalesTheHeight() {
        val view = preview(90)
        view.openCamera(0)
        val size = view.findPreviewSize(300, 200)!!
        assertEquals(listOf(300, 400), listOf(size.width, size.height))
    }
}

package com.prirero.android.media

import android.Manifest
import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.screens.ScreensApp
import com.roche.mytrialconnect.R
import o.App
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A feed's media: the attach block's camera row opens the camera dialog; a post's image opens full screen. */
@RunWith(RobolectricTestRunner::class)
class FeedMediaJobTest {

    private fun page(activity: com.prirero.android.PrireRoActivity, block: String): BlocksNavFragment {
        ScreensApp.openNav(activity, """{"_id":"feed","type":"blocks_nav","title":"Feed","data_source":{"type":"enum","source":[$block]}}""")
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksNavFragment)?.blockCreators?.isNotEmpty() == true }
        return ScreensApp.shown(activity) as BlocksNavFragment
    }

    @Test
    fun theCameraRowOfAnAttachBlockOpensTheCameraDialog() {
        val activity = ScreensApp.start()
        // the device has a back camera; the user granted camera, storage and microphone
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val page = page(activity, """{"_id":"a1","type":"block_common_attach_image_preview","embedded_block_data":{"content":
            {"video_max_length":30,"supported_types":["image","video"],"remove_label":"Remove"},"actions":{}}}""")
        val camera = page.requireView().findViewById<View>(R.id.rlCamera)
        assertEquals(View.VISIBLE, camera.visibility)
        camera.performClick()
        ScreensApp.settle { activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog")
        assertTrue(dialog is CameraDialogFragment)
        assertEquals(30, dialog!!.requireArguments().getInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH"))
    }

    /** Posts a picture through the stand-in's feed script (as the app posts one); answers its media URL. */
    private fun postedPicture(): String {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("text", "Doors open")
            .addFormDataPart("image", "door.png", png.toRequestBody("image/png".toMediaType())).build()
        OkHttpClient().newCall(Request.Builder().url(ScreensApp.server.nodeUrl() + "/api/v1/eid/demo/appscripts/feed/post")
            .post(body).build()).execute().use { check(it.isSuccessful) }
        @Suppress("UNCHECKED_CAST")
        val files = ScreensApp.server.stored("demo", "feed").last()["_files"] as List<Map<String, Any>>
        return files[0]["url"] as String
    }

    @Test
    fun aPostsImageOpensFullScreen() {
        val activity = ScreensApp.start()
        val page = page(activity, """{"_id":"t1","type":"block_feed_topic","embedded_block_data":{"content":{"title_text":"Ada Keller",
            "description":"Doors open","image_url":"${postedPicture()}","image_aspect_ratio":1.5},"actions":{}}}""")
        val image = page.requireView().findViewById<ImageView>(R.id.ivImage)
        ScreensApp.settle { image.hasOnClickListeners() }
        image.performClick()
        ScreensApp.settle { ScreensApp.shown(activity) is FullscreenImageFragment }
        val shown = ScreensApp.shown(activity) as FullscreenImageFragment
        assertNotNull(shown.requireView().findViewById<ImageView>(R.id.imagePreview).drawable)
    }
}

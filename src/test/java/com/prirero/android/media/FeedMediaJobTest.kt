/*
 * Drives the feed's media paths through the running app under Robolectric, using the page helper
 * to put one block on a feed screen. Robolectric cannot read real video files, so the video helper
 * registers a track and metadata for each data source the app will open. The passThroughCodecs
 * helper installs H.264 codecs that copy bytes unchanged and log each encoder configuration, so a
 * resize shows up both as a logged size and as a file length. Both helpers must run before the app
 * opens the file, that is, before the recording stops or the picker's result arrives. The recreate
 * tests look views up again through lambdas, and the last test posts a real picture to the server
 * to get its URL.
 */
package com.prirero.android.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaCrypto
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import com.prirero.android.Launch
import com.prirero.android.UserPermissions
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A feed's media: the attach block's camera row opens the camera dialog, whose recorded video the block takes, and its gallery row a picked video, which stays removed once removed; a post's image opens full screen. */
@RunWith(RobolectricTestRunner::class)
class FeedMediaJobTest {

    /**
     * Has no block_input_key, unlike the block in the removal test; its video_max_length of 30 is
     * the value the camera dialog is expected to receive as its maximum recording length.
     */
    private val attachBlock = """{"_id":"a1","type":"block_common_attach_image_preview","embedded_block_data":{"content":
        {"video_max_length":30,"supported_types":["image","video"],"remove_label":"Remove"},"actions":{}}}"""

    /**
     * Wraps the block in a blocks_nav whose enum data source holds only that block, then waits
     * until the fragment has built its block creators; the final cast fails if no
     * BlocksNavFragment is shown by then.
     */
    private fun page(activity: com.prirero.android.PrireRoActivity, block: String): BlocksNavFragment {
        ScreensApp.openNav(activity, """{"_id":"feed","type":"blocks_nav","title":"Feed","data_source":{"type":"enum","source":[$block]}}""")
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksNavFragment)?.blockCreators?.isNotEmpty() == true }
        return ScreensApp.shown(activity) as BlocksNavFragment
    }

    @Test
    fun theCameraRowOfAnAttachBlockOpensTheCameraDialogWhoseRecordingTheBlockTakesAtHalfItsSize() {
        val activity = ScreensApp.start()
        // the device: external storage mounted, a back camera with its camcorder profile; camera, storage and microphone granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers camera id 0 with default info, so the dialog finds a camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        // The profile for camera 0 at QUALITY_HIGH gives a video size of 640 by 480.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
            30, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
            2_000_000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1))
        UserPermissions.allow(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val page = page(activity, attachBlock)
        val camera = page.requireView().findViewById<View>(R.id.rlCamera)
        assertEquals(View.VISIBLE, camera.visibility)
        camera.performClick()
        ScreensApp.settle { activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog") as CameraDialogFragment
        // The block's video_max_length reaches the dialog through its arguments under this key.
        assertEquals(30, dialog.requireArguments().getInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH"))

        // The system brings the preview's surface up (Robolectric's surface holder has no surface of its own).
        val holder = shadowOf(dialog.requireView().findViewById<SurfaceView>(R.id.cameraView)).fakeSurfaceHolder
        // Kotlin delegation forwards every SurfaceHolder call to the fake holder except
        // getSurface, which returns a real Surface backed by a SurfaceTexture.
        val withSurface = object : SurfaceHolder by holder { override fun getSurface() = Surface(SurfaceTexture(false)) }
        // Iterates a copy of the callbacks, so a callback that registers or removes holder
        // callbacks cannot disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceChanged(withSurface, PixelFormat.RGBA_8888, 480, 640) }
        val capture = dialog.requireView().findViewById<View>(R.id.btnCapture)
        // A long click starts recording; the plain click further down ends it.
        capture.performLongClick()
        ScreensApp.settle { dialog.isRecording }

        // The camera records three frames. Robolectric parses no video file: its extractor is given each
        // file's track (the recording's, then the one the dialog hands on) and its H.264 codecs pass
        // the frames through, the encoder noting the size it is set to.
        val recorder = shadowOf(dialog.mediaRecorder)
        // The size is read back from the shadow recorder, so it is whatever the dialog configured;
        // if that is 640 by 480, frame is 640 * 480 * 3 / 2 = 460800 bytes.
        val width = recorder.videoWidth
        val height = recorder.videoHeight
        val frame = width * height * 3 / 2
        val frames = ByteArray(3 * frame) { (it % 251).toByte() }
        // The recording must exist on disk; the test later checks that the dialog deleted it after
        // handing on its copy.
        File(recorder.outputPath).writeBytes(frames)
        video(DataSource.toDataSource(recorder.outputPath), width, height, frames)
        // The dialog's output lives in the app's external pictures directory, under a fixed
        // sub-path, named with "file_" before the recording's name.
        val handedOn = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Capturely/Videos/file_" + File(recorder.outputPath).name)
        // Halving both sides quarters a frame, so three half-size frames take 3 * frame / 4 bytes;
        // reading this file back is what makes the block configure the encoder at a quarter size.
        video(DataSource.toDataSource(activity, Uri.parse(handedOn.absolutePath)), width / 2, height / 2, ByteArray(3 * frame / 4))
        // The returned list stays live: it fills as encoders are configured, after this call
        // returns.
        val encodedSizes = passThroughCodecs(frame)

        // Stopping the recording starts the dialog's conversion and then the block's own.
        capture.performClick()
        ScreensApp.settle { page.requireView().findViewById<View>(R.id.llPreview).visibility == View.VISIBLE }
        // the dialog hands on its recording at half its size, in place of the recording
        assertEquals(width / 2 to height / 2, encodedSizes.first())
        // The pass-through codecs keep byte counts, so the file length equals the registered
        // half-size track's bytes.
        assertEquals(3L * frame / 4, handedOn.length())
        assertFalse(File(recorder.outputPath).exists())
        // the attach block previews its own copy, halved again
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.llPreview).visibility)
        // Exactly two conversions run: the dialog's at width / 2, then the block's at width / 4
        // from the handed-on file.
        assertEquals(listOf(width / 2 to height / 2, width / 4 to height / 4), encodedSizes)
    }

    /** A video on the device: Robolectric parses no file, so its extractor is given the track and its retriever the length and size. */
    private fun video(source: DataSource, width: Int, height: Int, frames: ByteArray) {
        // The track is keyed by the data source, so only a file opened through an equal source
        // gets these frames.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", width, height), frames)
        // Each value is registered as a string, which is how MediaMetadataRetriever returns
        // metadata.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "100")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
    }

    /** H.264 codecs that pass frames of [frame] bytes through; answers the sizes the encoder is set to, in order. */
    private fun passThroughCodecs(frame: Int): List<Pair<Int, Int>> {
        // Filled by onConfigured below, in the order the app configures its encoders.
        val encodedSizes = mutableListOf<Pair<Int, Int>>()
        // Input and output buffers are both frame bytes, so copying one input buffer into one
        // output buffer cannot overflow.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(frame, frame) { input, output -> output.put(input) })
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(frame, frame, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) { output.put(input) }
            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                // Logs the width and height from the format the app passes to the encoder's
                // configure call.
                encodedSizes += format.getInteger(MediaFormat.KEY_WIDTH) to format.getInteger(MediaFormat.KEY_HEIGHT)
            }
        }))
        return encodedSizes
    }

    @Test
    fun aVideoPickedThroughTheGalleryRowOfAnAttachBlockIsTakenAtHalfItsSize() {
        val activity = ScreensApp.start()
        // Read and write storage are granted so the gallery row may open its picker.
        UserPermissions.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = page(activity, attachBlock)
        page.requireView().findViewById<View>(R.id.rlGallery).performClick()
        // Peeking waits for the launch without consuming it; the next line consumes it.
        ScreensApp.settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // The launched intent is a chooser; the GET_CONTENT request sits inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        // the user picks a 320x240 video of three frames
        val picked = Uri.fromFile(File(activity.cacheDir, "picked.mp4"))
        // 320 * 240 * 3 / 2 = 115200 bytes per frame, so the picked video holds 345600 bytes.
        val frame = 320 * 240 * 3 / 2
        video(DataSource.toDataSource(activity, picked), 320, 240, ByteArray(3 * frame))
        val encodedSizes = passThroughCodecs(frame)
        // Delivers the pick as the chooser's result, with the picked URI as its data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        ScreensApp.settle { page.requireView().findViewById<View>(R.id.llPreview).visibility == View.VISIBLE }
        // the block previews its copy, converted at half the size
        assertEquals(listOf(160 to 120), encodedSizes)
        // 3 * 115200 / 4 = 86400 bytes, written under the app's external movies directory.
        assertEquals(3L * frame / 4, File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Lumora/Videos/file.mp4").length())
    }

    @Test
    fun aVideoRemovedFromAnAttachBlockStaysRemovedWhenTheScreenIsRecreated() {
        val activity = ScreensApp.start()
        UserPermissions.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // an attach block whose media a post sends
        val page = page(activity, """{"_id":"a1","type":"block_common_attach_image_preview","block_input_key":"media","embedded_block_data":
            {"content":{"video_max_length":30,"supported_types":["image","video"],"remove_label":"Remove"},"actions":{}}}""")
        page.requireView().findViewById<View>(R.id.rlGallery).performClick()
        ScreensApp.settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val picked = Uri.fromFile(File(activity.cacheDir, "picked.mp4"))
        val frame = 320 * 240 * 3 / 2
        video(DataSource.toDataSource(activity, picked), 320, 240, ByteArray(3 * frame))
        // The codecs are needed for the conversion, but their logged sizes are not checked here.
        passThroughCodecs(frame)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        ScreensApp.settle { page.requireView().findViewById<View>(R.id.llPreview).visibility == View.VISIBLE }

        // the user removes the video, then turns the device
        page.requireView().findViewById<View>(R.id.btnRemove).performClick()
        // Recreating the activity replaces every fragment and view, so views fetched before this
        // point are stale.
        val turned = Launch.running!!.recreate().get()
        // Looked up again on every call, because the restored fragment may not exist yet.
        val block = { (ScreensApp.shown(turned) as? BlocksNavFragment)?.takeIf { it.blockCreators.isNotEmpty() }?.view }
        ScreensApp.settle { block() != null }
        // About a second of extra idling after the block appears, so any restore that arrives late
        // would show the preview again before the asserts run.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The picker is back and the preview hidden: the removal survived recreation.
        assertEquals(View.VISIBLE, block()!!.findViewById<View>(R.id.rlPicker).visibility)
        assertEquals(View.GONE, block()!!.findViewById<View>(R.id.llPreview).visibility)
    }

    @Test
    fun afterTheScreenTurnsTheGalleryRowOpensOnePicker() {
        val activity = ScreensApp.start()
        UserPermissions.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page(activity, attachBlock)
        // Only the recreated activity is used from here on.
        val turned = Launch.running!!.recreate().get()
        val block = { (ScreensApp.shown(turned) as? BlocksNavFragment)?.takeIf { it.blockCreators.isNotEmpty() }?.view }
        ScreensApp.settle { block() != null }
        block()!!.findViewById<View>(R.id.rlGallery).performClick()
        // Waits for the launch without consuming it.
        ScreensApp.settle { shadowOf(turned).peekNextStartedActivityForResult() != null }
        // Exactly one launch is expected: this consumes the first.
        assertNotNull(shadowOf(turned).nextStartedActivityForResult)
        assertNull(shadowOf(turned).nextStartedActivityForResult) // none from the turned-away screen
    }

    /** Posts a picture through the stand-in's feed script (as the app posts one); answers its media URL. */
    private fun postedPicture(): String {
        // Encodes an all-black 40 by 30 RGB picture as PNG bytes in memory.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // A multipart form with a text field and an image file part.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("text", "Doors open")
            .addFormDataPart("image", "door.png", png.toRequestBody("image/png".toMediaType())).build()
        // The use block closes the response; check throws IllegalStateException when the status is
        // not successful.
        OkHttpClient().newCall(Request.Builder().url(ScreensApp.server.nodeUrl() + "/api/v1/eid/demo/appscripts/feed/post")
            .post(body).build()).execute().use { check(it.isSuccessful) }
        @Suppress("UNCHECKED_CAST")
        val files = ScreensApp.server.stored("demo", "feed").last()["_files"] as List<Map<String, Any>>
        // Returns the first stored file's URL; an empty list throws here.
        return files[0]["url"] as String
    }

    @Test
    fun aPostsImageOpensFullScreen() {
        val activity = ScreensApp.start()
        // The post's image_url points at the picture just posted, so the block loads a real image
        // from the server.
        val page = page(activity, """{"_id":"t1","type":"block_feed_topic","embedded_block_data":{"content":{"title_text":"Ada Keller",
            "description":"Doors open","image_url":"${postedPicture()}","image_aspect_ratio":1.5},"actions":{}}}""")
        val image = page.requireView().findViewById<ImageView>(R.id.ivImage)
        // Clicking is only meaningful once the block has attached its click listener to the image.
        ScreensApp.settle { image.hasOnClickListeners() }
        image.performClick()
        ScreensApp.settle { ScreensApp.shown(activity) is FullscreenImageFragment }
        val shown = ScreensApp.shown(activity) as FullscreenImageFragment
        // A non-null drawable shows the full-screen view received the image.
        assertNotNull(shown.requireView().findViewById<ImageView>(R.id.imagePreview).drawable)
    }
}

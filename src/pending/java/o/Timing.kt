/*
 * Defines an animation spec whose total time is a start delay plus a duration, and nests a
 * capture-result condition and image helpers under it. FocusCondition is fed successive
 * TotalCaptureResults and reads and updates a shared MeteringState; once autofocus has settled and
 * the request carries the expected metering regions, it completes the pending focus future. The
 * companion's bitmap helpers do not touch that state: decodeUri chains decoding, orientation
 * lookup through getOrientation and getExifRotation, and scaleBitmap, while the others convert
 * drawables, views, NV21 frames and streams.
 */
package o

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.gms.common.util.IOUtils
import com.prirero.android.exception.BitmapDecoderException

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Objects

import o.CameraCapture.Condition
import o.FocusMetering.FocusResult

interface Timing<V : AnimationVector> : AnimationSpec<V> {
    fun delayMillis(): Int
    fun durationMillis(): Int
    /**
     * Both millisecond values are summed as Int and widened by the Long factor, so delay 100 and
     * duration 300 give 400_000_000 ns; the three vectors are not used.
     */
    override fun getDurationNanos(
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): Long = (delayMillis() + durationMillis()) * 1_000_000L

    /**
     * check needs the five-argument constructor, since the no-argument one leaves the lateinit
     * fields unset and reading them throws. The MeteringState instance carries progress from one
     * result to the next.
     */
    class FocusCondition : Condition {
        private lateinit var state: MeteringState
        private var trackState: Boolean = false
        private lateinit var afRegions: Array<MeteringRectangle>
        private lateinit var aeRegions: Array<MeteringRectangle>
        private lateinit var awbRegions: Array<MeteringRectangle>
        constructor()

        constructor(
            state: MeteringState,
            trackState: Boolean,
            afRegions: Array<MeteringRectangle>,
            aeRegions: Array<MeteringRectangle>,
            awbRegions: Array<MeteringRectangle>
        ) {
            this.state = state
            this.trackState = trackState
            this.afRegions = afRegions
            this.aeRegions = aeRegions
            this.awbRegions = awbRegions
        }

        override fun check(result: TotalCaptureResult): Boolean {
            val state: MeteringState = this.state
            val trackAfStart: Boolean = this.trackState
            var afRegions: Array<out MeteringRectangle> = this.afRegions
            var aeRegions: Array<out MeteringRectangle> = this.aeRegions
            var awbRegions: Array<out MeteringRectangle> = this.awbRegions
            val afState: Int? = result[CaptureResult.CONTROL_AF_STATE]
            // With AF regions, focus is done at once when not tracking or when the result has no
            // AF state (counted as locked), or on a move out of ACTIVE_SCAN: ACTIVE_SCAN then
            // FOCUSED_LOCKED gives locked, NOT_FOCUSED_LOCKED gives unlocked. Without AF regions
            // this block leaves done as it was.
            if (state.afRegions.size > 0) {
                if (!trackAfStart || afState == null) {
                    state.focusLocked = true
                    state.done = true
                } else if (state.lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {
                    if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                        state.focusLocked = true
                        state.done = true
                    } else if (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                        state.focusLocked = false
                        state.done = true
                    }
                }
            }

            // done stays set in the state, so every later result is tested until one whose request
            // carries the expected regions arrives.
            if (state.done) {
                val request = result.request
                if (request != null) {
                    // An empty expected array stands for the state's defaults, so passing no AWB
                    // regions matches a request carrying the default AWB regions.
                    if (afRegions.size == 0) afRegions = state.defaultAfRegions
                    if (aeRegions.size == 0) aeRegions = state.defaultAeRegions
                    if (awbRegions.size == 0) awbRegions = state.defaultAwbRegions

                    if (MeteringState.regionsMatch(
                            request[CaptureRequest.CONTROL_AF_REGIONS],
                            afRegions
                        ) &&
                        MeteringState.regionsMatch(
                            request[CaptureRequest.CONTROL_AE_REGIONS],
                            aeRegions
                        ) &&
                        MeteringState.regionsMatch(
                            request[CaptureRequest.CONTROL_AWB_REGIONS],
                            awbRegions
                        )
                    ) {
                        val focused = state.focusLocked
                        val completer: CallbackToFutureAdapter.Completer<FocusResult>? =
                            state.completer
                        // Clearing the completer means the future is completed at most once, even
                        // if check keeps being called.
                        if (completer != null) {
                            completer.set(FocusResult(focused))
                            state.completer = null
                        }
                        return true
                    }
                }
            }

            // Only non-null AF states are stored; this is the previous state the ACTIVE_SCAN check
            // compares against on the next call.
            if (state.lastAfState != afState && afState != null) {
                state.lastAfState = afState
            }
            return false
        }

        companion object {
            @JvmStatic
            fun bitmapToJpegStream(bitmap: Bitmap): ByteArrayOutputStream =
                ByteArrayOutputStream().apply {
                    // Quality 60; the returned stream is left open and holds the whole JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, this)
                }

            @JvmStatic
            fun drawableToBitmap(drawable: Drawable?): Bitmap? = drawable?.let {
                if (it is BitmapDrawable && it.bitmap != null) {
                    it.bitmap
                } else {
                    val bitmap: Bitmap = if (it.intrinsicWidth <= 0 || it.intrinsicHeight <= 0) {
                        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
                    } else {
                        Bitmap.createBitmap(
                            it.intrinsicWidth,
                            it.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                    }
                    val canvas = Canvas(bitmap)
                    it.setBounds(0, 0, canvas.width, canvas.height)
                    it.draw(canvas)
                    bitmap
                }
            }

            @JvmStatic
            fun viewToBitmap(where: View): Bitmap {
                // Captures from the root view, so the whole hierarchy rather than just the given
                // view; the cache bitmap is copied while the cache is on, then the cache is turned
                // off.
                val v = where.rootView
                v.isDrawingCacheEnabled = true
                val cache = Bitmap.createBitmap(v.drawingCache)
                v.isDrawingCacheEnabled = false
                return cache
            }

            @JvmStatic
            @Throws(BitmapDecoderException::class)
            fun decodeUri(resolver: ContentResolver, uri: Uri, scale: Boolean): Bitmap {
                // A URI without a path throws NullPointerException with this message before any
                // decoding.
                Objects.requireNonNull(uri.path, "URI Path should not be null")
                var bitmap: Bitmap? = null
                try {

                    if (Platform.supportsImageDecoder()) {
                        bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri))
                    } else {
                        @Suppress("DEPRECATION")
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
                    }

                } catch (ex: IOException) {
                    // A read failure is reported and leaves bitmap null, which the check below
                    // turns into BitmapDecoderException naming the URI.
                    CrashReporter.report(ex)
                }
                if (bitmap == null) {
                    throw BitmapDecoderException(uri.toString())
                }
                val correctionMatrix = Matrix().apply {
                    // Rotation is applied only on the MediaStore path.
                    if (!Platform.supportsImageDecoder()) {
                        preRotate(uri.getOrientation().toFloat())
                    }
                }
                // Scaling runs before the matrix, so a 4000x3000 image with rotation 90 becomes
                // 1200x900, then 900x1200.
                bitmap = scaleBitmap(bitmap)
                return Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    correctionMatrix,
                    false
                )
            }

            // Uses the EXIF rotation when present, otherwise the media store's orientation column.
            private fun Uri.getOrientation(): Int {
                return try {
                    // The stream is opened twice because getExifRotation closes what it reads; 0
                    // counts as a found value, so only -1 (undefined EXIF orientation) falls back
                    // to the media store row.
                    if (getExifRotation(AppContext.context.contentResolver.openInputStream(this)) >= 0) {
                        getExifRotation(AppContext.context.contentResolver.openInputStream(this))
                    } else {
                        val filePathColumn = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION)
                        val context = AppContext.context
                        val cursor: Cursor? = context.contentResolver.query(this, filePathColumn, null, null, null)
                        // Reads the orientation column of the first row; a null cursor gives 0.
                        cursor?.use {
                            it.moveToFirst()
                            it.getInt(it.getColumnIndex(filePathColumn[1]))
                        } ?: 0
                    }
                }catch (e: FileNotFoundException){
                    0
                }
            }

            private fun getExifRotation(inputStream: InputStream?): Int {
                return try {
                    val exifOrientation =
                        ExifReader(inputStream).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED
                        )

                    // Only the three pure rotations map to degrees; undefined gives -1 for the
                    // caller's fallback, and normal, flipped or transposed values give 0.
                    when (exifOrientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        ExifInterface.ORIENTATION_UNDEFINED -> -1
                        else -> 0
                    }
                } catch (e: IOException) {
                    // A read error gives 0 rather than -1, so the caller applies no rotation
                    // instead of querying the media store.
                    0
                } finally {
                    inputStream?.run {
                        try{
                            close()
                        }catch (e: IOException){}
                    }
                }
            }

            @JvmStatic
            fun yuvToBitmap(arr: ByteArray, width: Int, height: Int): Bitmap {
                // The array must hold NV21 data for width x height; it is compressed to JPEG at
                // quality 50 over the full frame and decoded back, so the result is lossy.
                val yuvImage = YuvImage(arr, ImageFormat.NV21, width, height, null)
                val out = ByteArrayOutputStream()
                val imageRect = Rect(0, 0, width, height)
                yuvImage.compressToJpeg(imageRect, 50, out)
                val imageBytes = out.toByteArray()
                IOUtils.closeQuietly(out)
                return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            }

            @JvmStatic
            @Throws(IllegalArgumentException::class)
            fun saveStream(stream: ByteArrayInputStream, name: String): String =
                try {

                    // Returns the saved file's absolute path; any exception is reported and
                    // rethrown as IllegalArgumentException naming the file, and the stream is
                    // closed on both paths.
                    FileSaver.saveToFile(stream, name, AppContext.context).absolutePath
                } catch (e: Exception) {
                    val msg = "Unable to send image $name"
                    CrashReporter.report(e, msg)
                    throw IllegalArgumentException(msg, e)
                } finally {
                    IOUtils.closeQuietly(stream)
                }

            @JvmStatic
            fun scaleBitmap(b1: Bitmap): Bitmap {
                Objects.requireNonNull(b1, "Bitmap to scale is NULL!")
                val b2width: Int
                val b2height: Int
                val b2size = 1200
                val b1width = b1.width
                val b1height = b1.height
                // The longer side becomes 1200 and the other keeps the ratio, truncated to Int, so
                // smaller images are scaled up: 3000x2000 gives ratio 1.5 and 1200x800, 2000x3000
                // gives 800x1200, and a square takes the else branch to 1200x1200.
                val original_ratio = b1width.toDouble() / b1height.toDouble()
                if (b1height > b1width) {
                    b2height = b2size
                    b2width = (b2height.toDouble() * original_ratio).toInt()
                } else {
                    b2width = b2size; b2height = (b2width / original_ratio).toInt()
                }
                return Bitmap.createScaledBitmap(b1, b2width, b2height, false)
            }
        }

    }
}

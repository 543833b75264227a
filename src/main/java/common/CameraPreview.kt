/*
 * A SurfaceView that shows a live android.hardware.Camera preview and sets focus, flash,
 * orientation and size on it. It registers itself as its holder's callback: surfaceCreated stores
 * the holder and binds any open camera, and surfaceChanged stops the preview, applies parameters
 * and restarts it. Callers open the camera with openCamera and may call findPreviewSize to choose
 * a size that the next surfaceChanged applies. Flash and torch settings are only stored, and they
 * also take effect on the next surfaceChanged. A camera error, or releaseCamera, frees the camera,
 * clears the field and sets the released flag.
 */
package common

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import java.io.IOException
import o.ResultCallback

class CameraPreview(context: Context, attributeSets: AttributeSet) : SurfaceView(context, attributeSets), SurfaceHolder.Callback, Camera.ErrorCallback {
    private val activity: Activity = context as Activity
    private var camera: Camera? = null
    /**
     * Read by displayOrientation and by openCamera in surfaceChanged, so change it before opening
     * the camera.
     */
    @JvmField
    var cameraIndex = 0
    /**
     * Used only when the torch is off or unsupported, and only if the device lists this mode.
     */
    private var flashMode = "auto"
    private var surfaceHolder: SurfaceHolder? = null
    private var torchEnabled = false
    private var released = false
    /**
     * Registered as the repeating callback by openCamera; setOneShotPreviewCallback also
     * overwrites it.
     */
    private var previewCallback: Camera.PreviewCallback? = null
    /**
     * Null until findPreviewSize succeeds; surfaceChanged applies a preview size only when both
     * dimensions are set.
     */
    private var previewWidth: Int? = null
    private var previewHeight: Int? = null

    init {
        holder.addCallback(this)
    }

    final override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (holder.surface == null) {
            // preview surface does not exist
            return
        }
        if (this.camera == null) {
            return
        }
        // A released camera is not stopped here, but parameters are still applied and the preview
        // is restarted below.
        camera?.let { camera ->
            if (this.released) {
                return@let
            } else {
                camera.stopPreview()
            }
        }
        this.camera?.let { camera ->
            try {
                val params = camera.parameters

                // set focus
                try {
                    val focusModes = params.supportedFocusModes
                    // Preference order is continuous picture, then macro, then auto; if none is
                    // supported, the device's current focus mode stays.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        params.focusMode = Camera.Parameters.FOCUS_MODE_MACRO
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                    }
                } catch (err: Exception) {
                    AppLogger.warn("Unable to set Auto Focus", err)
                }

                // set flash mode
                try {
                    val flashModes = params.supportedFlashModes
                    // The torch wins over the stored flash mode when enabled and supported;
                    // otherwise an unsupported stored mode leaves the flash unchanged.
                    if (this.torchEnabled && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    } else if (flashModes.contains(this.flashMode)) {
                        params.flashMode = this.flashMode
                    }
                } catch (err: Exception) {
                    AppLogger.warn("Unable to set flash mode: " + err.message)
                }

                // set the photo size
                if (previewWidth != null && previewHeight != null) {
                    try {
                        // The picture size equals the preview size when that size is also a
                        // supported picture size. The fallback in findPreviewSize may not be.
                        params.setPreviewSize(previewWidth!!, previewHeight!!)
                        if (params.supportedPictureSizes?.any { it.width == previewWidth && it.height == previewHeight } == true) {
                            params.setPictureSize(previewWidth!!, previewHeight!!)
                        }
                    } catch (err: Exception) {
                        AppLogger.warn("Unable to apply camera photo size", err)
                    }

                }

                // Each setting above has its own try block, so one failure does not skip the rest;
                // a failure here keeps the previous parameters.
                this.camera!!.parameters = params
            } catch (err: Exception) {
                AppLogger.error("Unable to setCameraParameters.", err)
            }

        }

        // set device orientation
        try {
            this.camera?.setDisplayOrientation(this.displayOrientation())
        } catch (err: Exception) {
            AppLogger.warn("Unable to set display orientation: $err")
        }

        // Binds the camera to the holder passed to this callback, which may differ from the one
        // stored in surfaceCreated.
        setHolder(holder)
        // start preview with new settings
        setOneShotPreviewCallback(previewCallback)
        try {
            if (camera == null) {
                openCamera(this.cameraIndex)
            }
            camera?.startPreview()
        } catch (e: Exception) {
            AppLogger.warn("Unable to start camera preview!", e)
        }

    }

    final override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        // The Surface has been created, now tell the camera where to draw the preview.
        camera?.let { camera ->
            if (this.released) {
                // This returns from surfaceCreated, not just from the let block; the holder is
                // already stored so openCamera can bind it later.
                return
            }
            try {
                camera.setPreviewDisplay(holder)
                setOneShotPreviewCallback(previewCallback)
            } catch (e: IOException) {
                AppLogger.error("Unable to start display", e)
            }

            return@let
        }
    }

    final override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    protected final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // resolveSize uses the spec size for EXACTLY, the smaller value for AT_MOST, and the
        // suggested minimum for UNSPECIFIED.
        val height = View.resolveSize(this.suggestedMinimumHeight, heightMeasureSpec)
        val width = View.resolveSize(this.suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(this.cameraIndex, info)

        // Maps the screen rotation constant to degrees; degrees stays 0 for any value that is not
        // listed.
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            // Front camera example: sensor 270 and screen 90 give (270+90)%360 = 0, then
            // (360-0)%360 = 0.
            result = (360 - result) % 360  // compensate the mirror
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360
        }

        // Back camera example: sensor 90 and screen 0 give (90-0+360)%360 = 90, and a screen at 90
        // gives 0.
        return result
    }

    @Throws(Exception::class)
    fun openCamera(cameraIndex: Int): Camera {
        // A null camera becomes an exception, so callers get a non-null Camera or a throw.
        val camera = Camera.open(cameraIndex) ?: throw Exception("Camera not open")
        this.camera = camera

        camera.setPreviewCallback(previewCallback)
        camera.setErrorCallback(this)
        if (this.surfaceHolder != null) {
            camera.setPreviewDisplay(this.surfaceHolder)
        }
        // Clears the released flag so surfaceChanged, surfaceCreated and setOneShotPreviewCallback
        // act on this camera again.
        this.released = false
        return camera
    }

    fun releaseCamera() {
        val camera = this.camera ?: return
        // The preview callback is detached before release; afterwards camera is null, so later
        // calls skip camera work.
        camera.setPreviewCallback(null)
        camera.release()
        this.camera = null
        this.released = true
    }

    /**
     * Only "auto", "on" and "off" are accepted; null or any other string keeps the previous mode.
     */
    fun setFlashMode(flashMode: String?) {
        if (flashMode == null) {
            return
        }
        if (flashMode == Camera.Parameters.FLASH_MODE_AUTO) {
            this.flashMode = Camera.Parameters.FLASH_MODE_AUTO
            return
        }
        if (flashMode == Camera.Parameters.FLASH_MODE_ON) {
            this.flashMode = Camera.Parameters.FLASH_MODE_ON
            return
        }
        if (flashMode == Camera.Parameters.FLASH_MODE_OFF) {
            this.flashMode = Camera.Parameters.FLASH_MODE_OFF
        }
    }

    override fun onError(error: Int, camera: Camera?) {
        // Any error code frees the camera; a new openCamera call is needed before the preview can
        // run again.
        this.releaseCamera()
    }

    fun setPreviewCallback(previewCallback: Camera.PreviewCallback?) {
        this.previewCallback = previewCallback
    }

    /**
     * With no open camera, or after release, nothing happens and the stored callback is left
     * unchanged.
     */
    fun setOneShotPreviewCallback(previewCallback: Camera.PreviewCallback?) {
        camera?.let { camera ->
            if (released) {
                return
            }

            this.previewCallback = previewCallback
            camera.setOneShotPreviewCallback(previewCallback)
            return
        }
        return
    }

    fun setTorchMode(torchMode: String?) {
        if (torchMode == null) {
            return
        }
        // "on" enables the torch and "off" disables it.
        if (torchMode == "on") {
            torchEnabled = true
        } else if (torchMode == "off") {
            torchEnabled = false
        }
    }

    fun setCameraIndex(cameraIndex: Int) {
        this.cameraIndex = cameraIndex
    }

    /**
     * Returns null when there is no camera, when either dimension is zero, or when any step
     * throws, which is logged.
     */
    fun findPreviewSize(width: Int, height: Int): Camera.Size? {
        val camera = this.camera ?: return null

        if (width == 0 || height == 0) {
            return null
        }

        try {
            // Camera preview sizes
            val previewSizes = camera.parameters.supportedPreviewSizes
            // Camera picture sizes
            val pictureSizes = camera.parameters.supportedPictureSizes

            // Find a camera preview size equal to a camera picture size,
            // stopping at the first preview size smaller than the requested size
            var cameraSize: Camera.Size? = null
            if (previewSizes != null) {
                for (sizePreview in previewSizes) {
                    // The break leaves only the inner loop, so cameraSize holds the last match
                    // found before the first too-small size.
                    if (sizePreview.width < width || sizePreview.height < height) {
                        break
                    }
                    for (sizePicture in pictureSizes) {
                        if (sizePreview.width == sizePicture.width && sizePreview.height == sizePicture.height) {
                            cameraSize = sizePreview
                            break
                        }
                    }
                }
                if (cameraSize == null) {
                    // fall back to the first supported size
                    cameraSize = previewSizes[0]
                }
            }

            if (cameraSize == null) {
                throw IOException("Unable to get supported sizes from camera")
            }

            var newWidth = width
            var newHeight = height
            val displayOrientation = displayOrientation()

            // scale the requested size to the preview's aspect ratio, rotated if needed
            if (displayOrientation != 90 && displayOrientation != 270) {
                // Landscape example: a 1920x1080 preview with a 1000x600 request gives newWidth =
                // 1920*600/1080 = 1066, and height stays 600.
                newWidth = (cameraSize.width.toDouble() * height / cameraSize.height).toInt()
            } else {
                // Portrait example: a 1920x1080 preview with a 1080 request width gives newHeight
                // = 1920*1080/1080 = 1920.
                newHeight = (cameraSize.width.toDouble() * width / cameraSize.height).toInt()
            }

            // Stores the native size before the returned object is overwritten with the scaled
            // view size.
            this.previewWidth = cameraSize.width
            this.previewHeight = cameraSize.height

            cameraSize.width = newWidth
            cameraSize.height = newHeight

            return cameraSize
        } catch (err: Exception) {
            AppLogger.warn("Unable to apply camera preview size", err)
        }

        return null
    }

    fun setHolder(holder: SurfaceHolder) {
        this.surfaceHolder = holder
        try {
            this.camera?.setPreviewDisplay(holder)
        } catch (e: Exception) {
            AppLogger.info("Unable to bind camera to holder")
        }

    }

    interface CameraCallbacks {
        /**
         * Callbacks can be added as a no-argument function or as a ResultCallback, but only a
         * ResultCallback can be removed.
         */
        fun addCallback(callback: () -> Unit)
        fun addCallback(callback: ResultCallback)
        fun removeCallback(callback: ResultCallback)
    }
}

/*
 * Runs a full-screen camera dialog that takes a photo on tap or records a video on long press with
 * the legacy android.hardware.Camera API, then hands the result to cameraDialogCallbacks. The
 * surface callback drives the flow: once the preview surface exists it enters capture mode, which
 * opens the camera, sizes the preview and starts it. A tap takes a picture that is decoded and
 * rotated on a worker thread and shown in preview mode, where accept saves it through MediaStore
 * and reject returns to capture. A long press hands the unlocked camera to MediaRecorder and runs
 * a countdown; stopping converts the clip, registers it in MediaStore and dismisses. The mode,
 * camera, recorder and the disableAutoFocus and isCameraWorking flags are shared by these paths
 * and must be reset together; onPause releases recorder and camera, and a circular reveal opens
 * and closes the dialog when a start point is given.
 */
package com.prirero.android.fragments.dialogs.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.dialogs.OrientationAwareDialogFragment
import com.prirero.android.helpers.Themer
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.CRC32
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.App
import common.BitmapScaler
import o.SystemUtils
import common.Logger as ErrorLog
import o.ExifReader
import o.FocusIndicatorView
import common.Logger
import o.RotationHelper as OrientationUtils
import common.ThrottledClickListener
import o.VideoConverter

/**
 * Extends OrientationAwareDialogFragment, whose orientationListener supplies the device
 * orientation used when rotating captures and whose onRotation hook is overridden here to
 * counter-rotate the buttons while the activity orientation stays locked.
 */
class CameraDialogFragment : OrientationAwareDialogFragment() {

    companion object {

        private const val FOCUS_PRIORITY_MULTIPLIER: Int = 10

        /**
         * Argument keys the host sets: the reveal origin in view pixels, a bitmap shown as window
         * background during the reveal, the recording limit in seconds and a list of allowed media
         * kinds ("image", "video"); an absent or empty list allows both.
         */
        const val REVEAL_FROM_X_ARG = "FeedCameraDialogFragment#EVENT_X"
        const val REVEAL_FROM_Y_ARG = "FeedCameraDialogFragment#EVENT_Y"
        const val CLIPPING_BACKGROUND = "CameraDialogFragment#ClippingBackground"
        const val MAX_VIDEO_RECORDING_LENGTH_ARG = "FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH"
        const val MEDIA_SUPPORTED_TYPES_ARG = "FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG"

        /**
         * Milliseconds; the same duration serves the opening reveal and the closing conceal, while
         * button rotations use ROTATION_ANIMATION_DURATION.
         */
        const val REVEAL_CONCEAL_ANIMATION_DURATION = 600
        const val ROTATION_ANIMATION_DURATION = 400

        const val THROTTLE_DURATION = 2000

        /**
         * Photos go into PHOTOS_FOLDER under the app's external pictures directory; each name is
         * the capture time formatted with DATE_FORMAT plus PHOTO_FILE_FORMAT, and the pattern uses
         * dashes rather than colons in the time part.
         */
        const val DEFAULT_SAVE_DIRECTORY = "Capturely"
        const val PHOTOS_FOLDER = "$DEFAULT_SAVE_DIRECTORY/Photos"
        const val PHOTO_FILE_FORMAT = ".jpg"
        const val DATE_FORMAT = "yyyy.MM.dd HH-mm-ss"
    }

    /**
     * CAPTURE shows the live preview and capture controls; PREVIEW shows a taken photo with accept
     * and reject buttons. mode starts null, and the first surfaceChanged treats null as a request
     * to enter CAPTURE.
     */
    enum class Mode {
        CAPTURE,
        PREVIEW
    }

    private lateinit var captureButton: ImageView
    private lateinit var captureLabel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var cameraPreviewSurface: SurfaceView
    private lateinit var rootView: ViewGroup

    /**
     * Holds a CAMERA_FACING_* constant that is passed straight to Camera.open and
     * Camera.getCameraInfo, so it doubles as the camera index; onCreateView resets it to the back
     * camera.
     */
    private var cameraId: Int = 0
    /**
     * Read in openCamera each time a camera is opened, edited in setCameraParameters and written
     * back to the camera there; the size pickers read the supported size lists from it.
     */
    private var cameraParameters: Camera.Parameters? = null
    private var camera: Camera? = null
    /**
     * Filled by Camera.getCameraInfo for the open camera; its facing and sensor orientation feed
     * every rotation computed below.
     */
    private val cameraInfo = Camera.CameraInfo()
    private var previewStarted = false
    private val rotateInterpolator = AnticipateOvershootInterpolator()
    private var imagePreview: ImageView? = null
    private lateinit var acceptPreviewButton: ImageView
    private lateinit var rejectPreviewButton: ImageView
    private lateinit var switchCameraButton: ImageView
    /**
     * The full-size rotated photo while in PREVIEW; reject recycles and clears it, and
     * surfaceChanged uses it to restore preview mode when the surface comes back.
     */
    private var previewBitmap: Bitmap? = null
    private var mode: Mode? = null

    private var focusTarget: FocusIndicatorView? = null

    /**
     * disableAutoFocus blocks tap-to-focus while a picture or video is being taken, and
     * isCameraWorking blocks a second photo from the capture button; both are set before a capture
     * starts and cleared when it ends or fails to start.
     */
    private var disableAutoFocus = false
    private var isCameraWorking = false

    private var cameraFrame: FrameLayout? = null

    /**
     * isRecording is set on the IO dispatcher right after MediaRecorder.start and cleared in
     * stopRecordAndCompressVideo or onPause; the back key and the capture button check it to stop
     * the video instead of dismissing or shooting.
     */
    internal var isRecording = false
    internal var mediaRecorder: MediaRecorder? = null
    private var videoCountdown: TextView? = null
    private var countdownJob: Job? = null
    private lateinit var recordingCountdownLayout: LinearLayout
    /**
     * Default 30, replaced by MAX_VIDEO_RECORDING_LENGTH_ARG; it seeds the countdown and, times
     * 1000, becomes MediaRecorder's maximum duration in milliseconds.
     */
    private var maxVideoRecordingLengthSeconds = 30
    /**
     * Chosen in setCameraParameters; it sets the camcorder profile's frame size and the target
     * size handed to VideoConverter after recording.
     */
    private var optimalVideoSize: Camera.Size? = null
    private var camcorderProfile: CamcorderProfile? = null
    private var videoThumbnail: Bitmap? = null
    /**
     * The raw recording path from prepareVideoRecorder; the converted copy is written beside it
     * with a "file_" prefix, and this raw file is deleted after conversion or when recording is
     * abandoned in onPause.
     */
    private var outputMediaVideoFile: File? = null
    private var mediaSupportedTypesList = arrayListOf<String>()

    var cameraDialogCallbacks: CameraDialogCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A frameless full-screen style lets the dialog window cover the whole screen with no
        // frame around the content.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The clipping bitmap is used once and then removed from the arguments, so a dialog built
        // again later from the same arguments falls back to the theme's primary color.
        if (arguments != null && requireArguments().get(CLIPPING_BACKGROUND) != null) {
            dialog.window!!.setBackgroundDrawable(BitmapDrawable(resources, requireArguments().get(CLIPPING_BACKGROUND) as Bitmap))
            requireArguments().remove(CLIPPING_BACKGROUND)
        } else {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Themer.getColorPrimary()))
        }
        // Consumes only the back key: while recording it stops and saves the video before
        // dismissing, otherwise it conceals toward the reveal origin. The key action is not
        // checked, so the listener runs for both the down and the up event of one press.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isRecording) {
                    stopRecordVideoAndDismiss()
                } else {
                    dismissWithAnimation(true)
                }
                true
            } else {
                false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflate with attachToRoot true returns the container itself when one is given, otherwise
        // the inflated layout; either one becomes rootView, which later receives the focus
        // indicator views.
        rootView = inflater.inflate(R.layout.fragment_feed_camera, container, true) as ViewGroup
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
        cameraPreviewSurface = rootView.findViewById(R.id.cameraView)
        cameraFrame = rootView.findViewById(R.id.cameraPreviewFrame)
        recordingCountdownLayout = rootView.findViewById(R.id.llRecordingCountdown)
        videoCountdown = recordingCountdownLayout.findViewById(R.id.tvCountdown)
        acceptPreviewButton = rootView.findViewById(R.id.btnAcceptPreview)
        rejectPreviewButton = rootView.findViewById(R.id.btnRejectPreview)
        progressBar = rootView.findViewById(R.id.progressBar)
        progressBar.indeterminateDrawable.setColorFilter(Themer.getColorPrimary(), PorterDuff.Mode.SRC_IN)
        // The camera is started from the surface callback rather than here, because the preview
        // can only bind to the holder once the surface exists.
        cameraPreviewSurface.holder.addCallback(cameraSurfaceCallback)
        cameraPreviewSurface.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        imagePreview = rootView.findViewById(R.id.imagePreview)
        captureButton = rootView.findViewById(R.id.btnCapture)
        captureLabel = rootView.findViewById(R.id.tvCaptureLabel)
        switchCameraButton = rootView.findViewById(R.id.btnSwitchCameras)

        if (arguments != null) {
            if (requireArguments().get(REVEAL_FROM_X_ARG) != null && requireArguments().get(REVEAL_FROM_Y_ARG) != null) {
                // The reveal needs measured sizes, so it waits for the first layout and
                // unregisters itself at once to run a single time. The end radius is the view
                // diagonal, enough to cover the view from any start point; e.g. a 1080 x 1920 root
                // gives sqrt(1166400 + 3686400) ≈ 2203 px.
                rootView.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                val cx = arguments!!.getInt(REVEAL_FROM_X_ARG)
                                val cy = arguments!!.getInt(REVEAL_FROM_Y_ARG)
                                val finalRadius = sqrt((rootView.measuredWidth * rootView.measuredWidth + rootView.measuredHeight * rootView.measuredHeight).toDouble()).toFloat()
                                val anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, finalRadius).setDuration(REVEAL_CONCEAL_ANIMATION_DURATION.toLong())
                                anim.interpolator = AccelerateInterpolator()
                                anim.start()
                            }
                        })
            }
            // A missing key keeps 30; a value of zero or less makes setCountDownTextValue throw
            // once recording has started.
            maxVideoRecordingLengthSeconds = requireArguments().getInt(MAX_VIDEO_RECORDING_LENGTH_ARG, 30)
            if (requireArguments().getStringArrayList(MEDIA_SUPPORTED_TYPES_ARG) != null) {
                mediaSupportedTypesList = requireArguments().getStringArrayList(MEDIA_SUPPORTED_TYPES_ARG)!!
            }
        }
        initListeners()
        hideKeyboard()
        return rootView
    }

    private fun hideKeyboard() {
        SystemUtils.hideKeyboard(activity)
    }

    /**
     * Freezes the orientation the photo will be saved with, blocks focus and further shots, and
     * requests only the JPEG callback. Decoding and rotation run on a plain thread off the main
     * thread; the result returns through a main-looper Handler, which clears the flags, hides the
     * spinner and switches to preview mode.
     */
    private fun takeCameraPictureTask() {
        orientationListener.lockedOrientation = orientationListener.orientation
        disableAutoFocus = true
        isCameraWorking = true
        camera!!.takePicture(null, null, null, Camera.PictureCallback { data, _ ->
            Thread {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(data, 0, data.size, options)
                // Both the JPEG and the root are compared as long side by short side, so the
                // sample size does not depend on whether either one is landscape or portrait.
                val bitmapOriginalWidth = if (options.outWidth > options.outHeight) options.outWidth else options.outHeight
                val bitmapOriginalHeight = if (options.outWidth > options.outHeight) options.outHeight else options.outWidth
                val screenWidth = if (rootView.measuredWidth > rootView.measuredHeight) rootView.measuredWidth else rootView.measuredHeight
                val screenHeight = if (rootView.measuredWidth > rootView.measuredHeight) rootView.measuredHeight else rootView.measuredWidth
                options.inJustDecodeBounds = false
                // The sample size is the smaller of the two integer ratios; e.g. a 4000 x 3000
                // JPEG on a 1920 x 1080 root gives min(4000 / 1920, 3000 / 1080) = min(2, 2) = 2,
                // decoding at 2000 x 1500. Ratios below 1 give 0, which BitmapFactory treats like
                // 1.
                options.inSampleSize = min(bitmapOriginalWidth / screenWidth, bitmapOriginalHeight / screenHeight)
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                val matrix = Matrix()
                var rotationAngle = getRotationAngle()
                // Front images are mirrored, so the matrix flips horizontally before rotating.
                // When the locked orientation minus the display rotation is 0 or 180, another 180
                // degrees is added; e.g. a front rotation angle of 90 with that difference at 0
                // becomes (90 + 180) % 360 = 270.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    val compensationRotation = (orientationListener.lockedOrientation - OrientationUtils.surfaceToDegrees(display.rotation) + 360) % 360
                    rotationAngle = (rotationAngle + if (compensationRotation == 0 || compensationRotation == 180) 180 else 0) % 360
                    matrix.postScale(-1f, 1f)
                }
                matrix.postRotate(rotationAngle.toFloat())
                // createBitmap can return its source unchanged when no new bitmap is needed, so
                // the source is recycled only when a different bitmap came back.
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                if (bitmap != rotatedBitmap) {
                    bitmap.recycle()
                }
                Handler(Looper.getMainLooper()).post {
                    disableAutoFocus = false
                    progressBar.visibility = View.GONE
                    isCameraWorking = false
                    enterPreviewMode(arrayOf(rotatedBitmap))
                }
            }.start()
        })
    }

    /**
     * The touch listener returns false so the surface still handles the event; focus runs only on
     * ACTION_DOWN, in CAPTURE mode and while no capture is under way.
     */
    private fun initListeners() {
        cameraPreviewSurface.setOnTouchListener { _, event ->
            if (!disableAutoFocus && mode == Mode.CAPTURE && event.action == MotionEvent.ACTION_DOWN) {
                focusAtTouchEvent(event)
            }
            false
        }
        // While recording, a tap shows the spinner and stops and saves the video; otherwise it
        // shoots only when no capture is running and images are allowed.
        captureButton.setOnClickListener(ThrottledClickListener(400) {
            if (isRecording) {
                showProgressBar()
                stopRecordVideoAndDismiss()
            } else {
                if (!isCameraWorking) {
                    if (canTakePictures()) {
                        takeCameraPictureTask()
                        showProgressBar()
                    }
                }
            }
        })
        // The long-press video start is wired only when videos are allowed. It locks the
        // orientation and sets the same flags as a photo; startRecordVideo clears them and brings
        // the hidden buttons back if the recorder cannot be prepared. Returning true consumes the
        // long press so the click listener does not fire as well.
        if (canTakeVideos()) {
            showCaptureLabel()
            captureButton.setOnLongClickListener {
                if (!isRecording) {
                    orientationListener.lockedOrientation = orientationListener.orientation
                    disableAutoFocus = true
                    isCameraWorking = true
                    animateViews(View.GONE, switchCameraButton, captureLabel)
                    startRecordVideo()
                }
                true
            }
        }
    }

    /**
     * Puts a black background behind the spinner while a capture is processed and hides every
     * capture control, including the recording countdown.
     */
    private fun showProgressBar() {
        cameraPreviewSurface.setBackgroundColor(Color.BLACK)
        progressBar.visibility = View.VISIBLE
        animateViews(View.GONE, captureButton, switchCameraButton, captureLabel, recordingCountdownLayout)
    }

    private fun showCaptureLabel() {
        captureLabel.visibility = View.VISIBLE
    }

    private fun hideRecordingCountdown() {
        recordingCountdownLayout.visibility = View.GONE
    }

    private fun updateCaptureButtonBackground(isRecording: Boolean) {
        if (isRecording) {
            captureButton.setImageResource(R.drawable.button_recording_camera)
        } else {
            captureButton.setImageResource(R.drawable.button_camera)
        }
    }

    /**
     * Runs on lifecycleScope's main dispatcher, so views are updated directly and the job ends
     * with the lifecycle; stopRecordVideoAndDismiss also cancels it. With 30 seconds, 00:30 is
     * already shown, 00:29 appears after one second, and 00:01 appears at 29 seconds, when
     * recording is stopped; a limit of 1 stops at once.
     */
    private fun startRecordingCountdown() {
        countdownJob = lifecycleScope.launch {
            var time = maxVideoRecordingLengthSeconds
            if (time > 1) {
                // the starting value is already shown, so the first update comes after one second
                time--
                delay(1_000)
            } else {
                showProgressBar()
                stopRecordVideoAndDismiss()
                return@launch
            }
            do {
                videoCountdown!!.text = DateUtils.formatElapsedTime(time.toLong())
                if (time > 1) {
                    time--
                    delay(1_000)
                } else {
                    showProgressBar()
                    stopRecordVideoAndDismiss()
                    return@launch
                }
            } while (true)
        }
        animateViews(View.VISIBLE, recordingCountdownLayout)
    }

    /**
     * Shows the full limit before the countdown begins; a limit of zero or less throws, and the
     * exception reaches the CoroutineExceptionHandler of startRecordVideo, which logs it.
     */
    private fun setCountDownTextValue() {
        if (maxVideoRecordingLengthSeconds > 0) {
            videoCountdown!!.text = DateUtils.formatElapsedTime(maxVideoRecordingLengthSeconds.toLong())
        } else {
            throw RuntimeException("Video max recording seconds less than one second!")
        }
    }

    /**
     * Preparing and starting the recorder run on Dispatchers.IO, and the UI switches to recording
     * mode on the main thread only after that succeeded. On failure the recorder is released,
     * which relocks the camera, and the flags and hidden buttons are restored so another capture
     * can start.
     */
    private fun startRecordVideo() {
        val errorHandler = CoroutineExceptionHandler { _, throwable -> Logger.logException(throwable) }
        lifecycleScope.launch(errorHandler) {
            val prepared = withContext(Dispatchers.IO) {
                // start() must follow a successful prepare(); isRecording is set only after
                // start() returned without throwing.
                if (prepareVideoRecorder()) {
                    mediaRecorder?.start()
                    isRecording = true
                    true
                } else {
                    releaseMediaRecorder()
                    false
                }
            }
            if (!prepared) {
                disableAutoFocus = false
                isCameraWorking = false
                animateViews(View.VISIBLE, switchCameraButton, captureLabel)
                return@launch
            }
            updateCaptureButtonBackground(true)
            setCountDownTextValue()
            startRecordingCountdown()
        }
    }

    /**
     * Cancels the countdown first so it cannot trigger a second stop, then stops, converts and
     * registers the video on IO. onVideoAvailable receives the converted file's Uri and thumbnail
     * only when conversion produced a file; the dialog is dismissed toward the view centre in both
     * cases.
     */
    private fun stopRecordVideoAndDismiss() {
        countdownJob?.cancel()
        val errorHandler = CoroutineExceptionHandler { _, throwable -> Logger.logException(throwable) }
        lifecycleScope.launch(errorHandler) {
            val videoUri = withContext(Dispatchers.IO) { stopRecordAndCompressVideo() }
            videoUri?.let {
                cameraDialogCallbacks?.onVideoAvailable(videoUri, videoThumbnail)
            }
            updateCaptureButtonBackground(false)
            dismissWithAnimation(false)
        }
    }

    /**
     * MediaRecorder.stop throws RuntimeException when no valid data was recorded, e.g. right after
     * start; the raw file is then deleted, so compressVideoAndRemoveOriginalOne finds no file and
     * returns null. After the recorder is released the camera is locked and released as well,
     * because this path ends with the dialog being dismissed.
     */
    internal fun stopRecordAndCompressVideo(): Uri? {
        try {
            mediaRecorder!!.stop()
        } catch (re: RuntimeException) {
            Logger.log("RuntimeException: stop() is called immediately after start()")
            deleteNonCompressedVideoFile()
        }
        releaseMediaRecorder()
        camera?.lock()
        isRecording = false
        releaseCamera()
        return compressVideoAndRemoveOriginalOne()
    }

    /**
     * Converts the raw clip into the videos folder under its own name prefixed "file_", at
     * optimalVideoSize. When conversion returns a file, the thumbnail is taken from the raw clip
     * before that clip is deleted, the converted file is registered with MediaStore and a Uri
     * parsed from its absolute path is returned; otherwise the result is null and the raw clip
     * stays.
     */
    private fun compressVideoAndRemoveOriginalOne(): Uri? {
        val destDir = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Capturely/Videos")
        if (outputMediaVideoFile!!.exists()) {
            val outputVideoFile = VideoConverter.convertVideoFile(outputMediaVideoFile!!.path, destDir.path, "file_" + outputMediaVideoFile!!.name,
                    optimalVideoSize!!.width, optimalVideoSize!!.height)
            val resolver = App.context.contentResolver
            var result: Uri? = null
            outputVideoFile?.let {
                videoThumbnail = getVideoThumbnail(outputMediaVideoFile)
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                contentValues.put(MediaStore.Images.Media.TITLE, "file.mp4")
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
                // On the isAtLeastQ branch the converted bytes are streamed into a new MediaStore
                // entry in 4096-byte chunks; a null insert result falls back to Uri.EMPTY and any
                // failure is only logged. On the other branch the entry simply points at the file
                // through the DATA column.
                if (SystemUtils.isAtLeastQ()) {
                    val insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                    try {
                        FileInputStream(it).use { inputStream ->
                            resolver.openOutputStream(insertUri ?: Uri.EMPTY)?.use { outputStream ->
                                val buf = ByteArray(4096)
                                var len: Int
                                while (inputStream.read(buf).also { ln -> len = ln } != -1) {
                                    outputStream.write(buf, 0, len)
                                }
                                outputStream.flush()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                } else {
                    contentValues.put(MediaStore.Video.Media.DATA, it.absolutePath)
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                // delete the original, uncompressed file
                deleteNonCompressedVideoFile()
                // The returned Uri is built from the file path, not taken from the MediaStore
                // insert, so callers receive a path-style Uri.
                if (!TextUtils.isEmpty(it.absolutePath)) {
                    result = Uri.parse(it.absolutePath)
                }
            }
            return result
        } else {
            return null
        }
    }

    /**
     * Returns true only when the raw file existed and was deleted; it needs outputMediaVideoFile
     * to have been set by prepareVideoRecorder.
     */
    private fun deleteNonCompressedVideoFile(): Boolean {
        return if (outputMediaVideoFile!!.exists()) {
            outputMediaVideoFile!!.delete()
        } else {
            false
        }
    }

    /**
     * MINI_KIND asks ThumbnailUtils for a small thumbnail of the video; the call returns null when
     * the file cannot be read.
     */
    private fun getVideoThumbnail(videoFile: File?): Bitmap? {
        val firstFrameAsVideoThumbnail = MediaStore.Video.Thumbnails.MINI_KIND
        return ThumbnailUtils.createVideoThumbnail(videoFile!!.absolutePath, firstFrameAsVideoThumbnail)
    }

    /**
     * The activity orientation is locked while the dialog is visible, so device turns reach
     * onRotation, which rotates the buttons instead; the screen also stays on during capture and
     * recording.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Leaving while recording discards the raw clip and resets the recording UI and flags without
     * saving anything. The recorder is released before the camera so that the camera it relocks is
     * still open; both are reopened or rebuilt through the surface callback and the capture paths.
     */
    override fun onPause() {
        super.onPause()
        if (isRecording) {
            deleteNonCompressedVideoFile()
            resetVideoRecordingLayout()
            isRecording = false
            disableAutoFocus = false
            isCameraWorking = false
        }
        releaseMediaRecorder()
        releaseCamera()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun resetVideoRecordingLayout() {
        hideRecordingCountdown()
        updateCaptureButtonBackground(false)
        showCaptureLabel()
    }

    override fun onRotation(normalizedRotation: Int) {
        rotateViews(normalizedRotation)
    }

    /**
     * Opens a camera only when none is held, the preview has not started, or another camera is
     * asked for. cameraInfo and cameraParameters are refreshed together with the new camera; a
     * failing open is reported and leaves camera as it was.
     */
    private fun openCamera(cameraId: Int) {
        if (camera == null || !previewStarted || this.cameraId != cameraId) {
            this.cameraId = cameraId
            try {
                camera = Camera.open(cameraId)
                Camera.getCameraInfo(cameraId, cameraInfo)
                cameraParameters = camera!!.parameters
            } catch (cameraError: RuntimeException) {
                ErrorLog.report(javaClass.canonicalName, "Error while creating camera: " + cameraError.message)
            }
        }
    }

    /**
     * Parameters (orientation and sizes) are applied before the surface is bound and the preview
     * starts. Any failure, including having no camera, is reported and leaves previewStarted
     * false, so the next surfaceChanged in CAPTURE mode tries again.
     */
    private fun startCameraPreview() {
        openCamera(cameraId)
        setCameraParameters()
        try {
            camera!!.setPreviewDisplay(cameraPreviewSurface.holder)
            camera!!.startPreview()
            previewStarted = true
        } catch (previewError: Exception) {
            previewStarted = false
            ErrorLog.report(javaClass.canonicalName, "Unable to start camera preview: " + previewError.message)
        }
    }

    /**
     * Toggles between back and front; without the front-camera feature the id stays on the back
     * camera, yet the preview is still restarted. The old camera is stopped and released first, so
     * openCamera then sees no camera and opens the new id.
     */
    private fun switchCameras() {
        when (cameraId) {
            Camera.CameraInfo.CAMERA_FACING_BACK ->
                if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT
                }
            Camera.CameraInfo.CAMERA_FACING_FRONT -> cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
        }
        stopCameraPreview()
        releaseCamera()
        startCameraPreview()
    }

    private fun stopCameraPreview() {
        try {
            camera!!.stopPreview()
            previewStarted = false
        } catch (previewStopError: Exception) {
            ErrorLog.report(javaClass.canonicalName, "Unable to stop camera preview: " + previewStopError.message)
        }
    }

    private fun releaseCamera() {
        // Releases first previous camera resources that may have been in use
        camera?.let {
            it.release()
            camera = null
            previewStarted = false
        }
    }

    /**
     * Returns early without an open camera or parameters, so startCameraPreview can call it right
     * after a failed open.
     */
    private fun setCameraParameters() {
        if (camera == null || cameraParameters == null) {
            return
        }

        // One angle sets the preview display orientation and picks the aspect ratio: at 0 or 180
        // the display's width/height is used, otherwise its inverse; e.g. a 1080 x 1920 display
        // with a back camera at 90 gives 1920 / 1080 ≈ 1.78.
        val rotationAngle = getRotationAngle()
        camera!!.setDisplayOrientation(rotationAngle)

        cameraParameters!!.run {
            whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO
            previewFrameRate = 20
            val displaySize = Point()
            display.getSize(displaySize)
            val screenAspectRatio = if (rotationAngle == 0 || rotationAngle == 180) {
                displaySize.x.toFloat() / displaySize.y.toFloat()
            } else {
                displaySize.y.toFloat() / displaySize.x.toFloat()
            }
            val pictureSize = getOptimalCaptureSize(screenAspectRatio)!!
            setPictureSize(pictureSize.width, pictureSize.height)

            // The preview size follows the chosen picture's ratio rather than the screen's, so the
            // preview frames the same area as the saved shot.
            val previewAspectRatio = pictureSize.width.toFloat() / pictureSize.height.toFloat()
            val previewSize = getOptimalPreviewSize(previewAspectRatio)!!
            setPreviewSize(previewSize.width, previewSize.height)

            // The video size is picked against the surface's current pixel size and must feed the
            // camcorder profile before any recording is prepared.
            optimalVideoSize = getOptimalVideoSize(cameraPreviewSurface.width, cameraPreviewSurface.height)
            initCamcorderProfile(optimalVideoSize)

            // The preview frame is resized to full width with height = root width × preview
            // width/height; e.g. a 1080-wide root with a 1920 x 1080 preview gets a frame of 1080
            // × 1.78 ≈ 1920 px.
            val previewAspectRatioForVideo = previewSize.width.toDouble() / previewSize.height.toDouble()
            val layoutParams = cameraFrame!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = (rootView.width.times(previewAspectRatioForVideo)).toInt()

            cameraFrame!!.layoutParams = layoutParams
            // The setters above only change the Parameters object; they take effect on the camera
            // when it is assigned back here.
            camera!!.parameters = cameraParameters
        }
    }

    /**
     * Starts from the device's QUALITY_HIGH profile and replaces only the frame size, so bitrate,
     * codecs and frame rate stay those of that profile; a null size throws here.
     */
    private fun initCamcorderProfile(size: Camera.Size?) {
        camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        camcorderProfile!!.videoFrameWidth = size!!.width
        camcorderProfile!!.videoFrameHeight = size.height
    }

    /**
     * Only dialogs opened with a reveal origin get a closing animation: toStartPoint true (the
     * back key) shrinks the circle to that origin, false (after saving) shrinks it to the view
     * centre. The circle starts at the view diagonal and dismiss runs when the animation ends;
     * without an origin or a view the dialog closes at once.
     */
    private fun dismissWithAnimation(toStartPoint: Boolean) {
        if (arguments != null && requireArguments().get(REVEAL_FROM_X_ARG) != null && requireArguments().get(REVEAL_FROM_Y_ARG) != null && view != null) {
            val cx = if (toStartPoint) requireArguments().getInt(REVEAL_FROM_X_ARG) else requireView().measuredWidth / 2
            val cy = if (toStartPoint) requireArguments().getInt(REVEAL_FROM_Y_ARG) else requireView().measuredHeight / 2
            val initialRadius = sqrt((requireView().measuredWidth * requireView().measuredWidth + requireView().measuredHeight * requireView().measuredHeight).toDouble()).toFloat()
            val anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0f).setDuration(REVEAL_CONCEAL_ANIMATION_DURATION.toLong())
            anim.interpolator = DecelerateInterpolator()
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    dismiss()
                }
            })
            anim.start()
        } else {
            dismiss()
        }
    }

    /**
     * Ignored when already capturing. It starts the preview, shows the capture controls (the label
     * only when video is allowed), hides the accept and reject pair and brings the controls above
     * the surface. The switch button is hidden with fewer than two cameras, and mode is set last
     * so the guard above only holds once setup has run.
     */
    private fun enterCaptureMode() {
        if (mode == Mode.CAPTURE) return
        startCameraPreview()
        val canTakeVideos = canTakeVideos()
        if (canTakeVideos) {
            animateViews(View.VISIBLE, switchCameraButton, captureButton, captureLabel)
        } else {
            animateViews(View.VISIBLE, switchCameraButton, captureButton)
        }
        animateViews(View.GONE, rejectPreviewButton, acceptPreviewButton)
        switchCameraButton.bringToFront()
        captureButton.bringToFront()
        cameraPreviewSurface.setBackgroundColor(Color.TRANSPARENT)
        if (Camera.getNumberOfCameras() < 2) {
            switchCameraButton.visibility = View.GONE
        } else {
            switchCameraButton.setOnClickListener { switchCameras() }
        }
        mode = Mode.CAPTURE
    }

    /**
     * Views already at the requested visibility are skipped, so repeated calls do not replay their
     * animation.
     */
    private fun animateViews(visibility: Int, vararg views: View) {
        views.forEach {
            if (it.visibility != visibility) {
                it.startAnimation(OrientationUtils.scaleVisibilityAnimation(it, visibility))
            }
        }
    }

    /**
     * Takes a one-element array so the reject handler can clear the shared slot; a null entry
     * means nothing to show and falls back to capture. The camera is released while previewing,
     * and the view and the accept handler use a scaled copy, so accepting saves that copy. Reject
     * recycles the photo, clears the view and returns to capture. When mode is already PREVIEW
     * only previewBitmap is updated.
     */
    private fun enterPreviewMode(bitmaps: Array<Bitmap?>) {
        if (bitmaps[0] == null) {
            enterCaptureMode()
        } else {
            previewBitmap = bitmaps[0]
            if (mode != Mode.PREVIEW) {
                stopCameraPreview()
                releaseCamera()
                animateViews(View.GONE, switchCameraButton, captureButton)
                animateViews(View.VISIBLE, rejectPreviewButton, acceptPreviewButton)
                acceptPreviewButton.bringToFront()
                rejectPreviewButton.bringToFront()
                val scaledBitmap = BitmapScaler.scale(previewBitmap!!)
                imagePreview!!.setImageBitmap(scaledBitmap)
                acceptPreviewButton.setOnClickListener { saveImageAndReturnResult(scaledBitmap) }
                rejectPreviewButton.setOnClickListener {
                    bitmaps[0]!!.recycle()
                    bitmaps[0] = null
                    previewBitmap!!.recycle()
                    previewBitmap = null
                    System.gc()
                    imagePreview!!.setImageBitmap(null)
                    enterCaptureMode()
                }
                mode = Mode.PREVIEW
            }
        }
    }

    /**
     * Does nothing without an open camera or when FOCUS_MODE_AUTO is unsupported. Any running
     * focus is cancelled and the old indicator removed; when the driver accepts focus areas, the
     * tap becomes one area with the top weight of 1000. The preview is restarted after the
     * parameters are set, and the new indicator view is passed to autoFocus as its callback.
     */
    private fun focusAtTouchEvent(touchEvent: MotionEvent) {
        camera?.run {
            cancelAutoFocus()
            if (focusTarget != null) {
                rootView.removeView(focusTarget)
                focusTarget = null
            }
            // Get Camera parameters
            val currentParameters = parameters
            if (currentParameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // Set the focus mode to auto
                if (!currentParameters.focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO, ignoreCase = true)) {
                    currentParameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                }
                // Check if focus areas are supported
                val maxFocusAreas = currentParameters.maxNumFocusAreas
                if (maxFocusAreas > 0) {
                    // Calculate focus area. Rect object is in Camera driver coordinates!
                    val focusAreaRect: Rect = calculateTapArea(touchEvent, 75)
                    val focusAreas = ArrayList<Camera.Area>()
                    focusAreas.add(Camera.Area(focusAreaRect, 1000))
                    // Submit focus areas
                    currentParameters.focusAreas = focusAreas
                }

                // Apply new auto-focus parameters
                try {
                    parameters = currentParameters
                    startPreview()
                    focusTarget = animateFocusTarget(Point(touchEvent.x.toInt(), touchEvent.y.toInt()))
                    autoFocus(focusTarget)
                } catch (e: Exception) {
                    ErrorLog.reportException(this@CameraDialogFragment.javaClass.name, "Unable to set camera parameters: ", e)
                }
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, passes the resulting Uri to onImageAvailable and
     * conceals toward the centre. Orientation is the locked device orientation plus the display
     * rotation in degrees, modulo 360; e.g. locked 270 with 90 degrees of display rotation gives
     * 0. On the isAtLeastQ branch it goes into the ORIENTATION column; otherwise the file is
     * written to the photos folder and the value is written into its EXIF data.
     */
    private fun saveImageAndReturnResult(bitmap: Bitmap) {
        var outputFile: OutputStream? = null
        val destinationFolder = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTOS_FOLDER)
        destinationFolder.mkdirs()
        val orientation = (orientationListener.lockedOrientation + OrientationUtils.surfaceToDegrees(display.rotation)) % 360
        try {
            val date = Date()
            val dateFormat = SimpleDateFormat(DATE_FORMAT)
            val imageTitle = dateFormat.format(date)
            var result: Uri? = null
            val resolver = App.context.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.TITLE, imageTitle)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val file = File(destinationFolder, "$imageTitle$PHOTO_FILE_FORMAT")
            if (SystemUtils.isAtLeastQ()) {
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                contentValues.put(MediaStore.Images.Media.ORIENTATION, orientation)
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                // A null insert result skips writing, and the callback below is still called with
                // null.
                result?.run {
                    outputFile = resolver.openOutputStream(this)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFile)
                }
            } else {
                contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                outputFile = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFile)
                saveExifAttributes(ExifReader(file.absolutePath), orientation)
            }
            // The callback and dismissal run only when no I/O exception was thrown; on such an
            // error the dialog stays open in preview mode.
            cameraDialogCallbacks?.onImageAvailable(result)
            dismissWithAnimation(false)
        } catch (fileNotFoundError: FileNotFoundException) {
            ErrorLog.reportException(javaClass.name, "Could not open file: ", fileNotFoundError)
        } catch (ioError: IOException) {
            ErrorLog.reportException(javaClass.name, "Error while I/O on file: ", ioError)
        } finally {
            if (null != outputFile) {
                try {
                    outputFile?.flush()
                    outputFile?.close()
                } catch (ioError: IOException) {
                    ErrorLog.reportException(javaClass.name, "Could not close FileOutputStream: ", ioError)
                }
            }
        }
    }

    /**
     * Sets the EXIF Orientation tag of an already written image and rewrites the file in place.
     * The degree value is turned into an EXIF orientation code, matched against each IFD's
     * writable tag table and stored in the format that table expects. The file is then moved to a
     * ".tmp" copy and streamed back under its own name with the new EXIF block, and the copy is
     * renamed back if writing fails.
     */
    @Throws(IOException::class)
    private fun saveExifAttributes(exif: ExifReader, photoOrientation: Int) {
        // Put the orientation value into the exif attributes
        var tag = "Orientation"
        if (tag == "ISOSpeedRatings") {
            tag = "PhotographicSensitivity"
        }
        // Values of tags in the compatibility set are normalised first: GPS timestamps become
        // three rationals and other values pass through Rational; a value that does not parse
        // skips the attribute update entirely.
        var tagValue: String? = OrientationUtils.degreesToExifOrientation(photoOrientation).toString()
        var skipTag = false
        if (tagValue != null && ExifReader.tagSetForCompatibility.contains(tag)) {
            if (tag == "GPSTimeStamp") {
                val matcher = ExifReader.gpsTimestampPattern.matcher(tagValue)
                if (matcher.find()) {
                    tagValue = matcher.group(1).toInt().toString() + "/1," +
                            matcher.group(2).toInt() + "/1," +
                            matcher.group(3).toInt() + "/1"
                } else {
                    skipTag = true
                }
            } else {
                try {
                    tagValue = ExifReader.Rational(tagValue.toDouble()).toString()
                } catch (e: NumberFormatException) {
                    skipTag = true
                }
            }
        }
        if (!skipTag) {
            // Each IFD whose writing table has the tag gets the value; a null value removes the
            // tag from that IFD instead.
            for (ifdType in ExifReader.exifTags.indices) {
                // Index 4 holds the thumbnail attributes
                if (ifdType == 4 && !exif.hasThumbnail) {
                    continue
                }
                val exifTag = ExifReader.tagMapsForWriting[ifdType][tag] ?: continue
                val currentValue = tagValue
                if (currentValue == null) {
                    exif.attributes[ifdType].remove(tag)
                    continue
                }
                val guessedFormat = ExifReader.guessDataFormat(currentValue)
                // The stored format is the table's primary format if the guessed format matches
                // it, else the secondary one if that matches; formats 1, 2 and 7 take bytes or
                // text and accept any string, so they keep the primary format, and any other
                // mismatch skips this IFD.
                val dataFormat = if (exifTag.primaryFormat == guessedFormat.first || exifTag.primaryFormat == guessedFormat.second) {
                    exifTag.primaryFormat
                } else if (exifTag.secondaryFormat != -1 && (exifTag.secondaryFormat == guessedFormat.first || exifTag.secondaryFormat == guessedFormat.second)) {
                    exifTag.secondaryFormat
                } else if (exifTag.primaryFormat == 1 || exifTag.primaryFormat == 7 || exifTag.primaryFormat == 2) {
                    exifTag.primaryFormat
                } else {
                    continue
                }
                when (dataFormat) {
                    1 -> {
                        // A single "0" or "1" is stored as that numeric byte; any other string is
                        // stored as its ASCII bytes.
                        val attribute = if (currentValue.length == 1 && currentValue[0] >= '0' && currentValue[0] <= '1') {
                            ExifReader.ExifAttribute(1, 1, byteArrayOf((currentValue[0] - '0').toByte()))
                        } else {
                            val bytes = currentValue.toByteArray(ExifReader.ASCII)
                            ExifReader.ExifAttribute(1, bytes.size, bytes)
                        }
                        exif.attributes[ifdType][tag] = attribute
                    }
                    2, 7 -> {
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromString(currentValue)
                    }
                    // Multi-valued formats take comma-separated input; e.g. "1,2" becomes two
                    // unsigned shorts in the reader's byte order.
                    3 -> {
                        val parts = currentValue.split(",")
                        val values = IntArray(parts.size) { parts[it].toInt() }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromUnsignedShorts(values, exif.byteOrder)
                    }
                    4 -> {
                        val parts = currentValue.split(",")
                        val values = LongArray(parts.size) { parts[it].toLong() }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromUnsignedLongs(values, exif.byteOrder)
                    }
                    // Each part is "numerator/denominator"; e.g. "72/1" becomes Rational(72, 1).
                    5 -> {
                        val parts = currentValue.split(",")
                        val values = Array(parts.size) {
                            val fraction = parts[it].split("/")
                            ExifReader.Rational(fraction[0].toDouble().toLong(), fraction[1].toDouble().toLong())
                        }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromUnsignedRationals(values, exif.byteOrder)
                    }
                    9 -> {
                        val parts = currentValue.split(",")
                        val values = IntArray(parts.size) { parts[it].toInt() }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromSignedLongs(values, exif.byteOrder)
                    }
                    10 -> {
                        val parts = currentValue.split(",")
                        val values = Array(parts.size) {
                            val fraction = parts[it].split("/")
                            ExifReader.Rational(fraction[0].toDouble().toLong(), fraction[1].toDouble().toLong())
                        }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromSignedRationals(values, exif.byteOrder)
                    }
                    12 -> {
                        val parts = currentValue.split(",")
                        val values = DoubleArray(parts.size) { parts[it].toDouble() }
                        exif.attributes[ifdType][tag] = ExifReader.ExifAttribute.fromDoubles(values, exif.byteOrder)
                    }
                }
            }
        }

        // Image types 4, 13 and 14 are JPEG, PNG and WebP
        if (exif.isSupportedFormat && (exif.imageType == 4 || exif.imageType == 13 || exif.imageType == 14)) {
            // Saving needs a file name or a file descriptor to write back to; a reader with
            // neither is rejected.
            if (exif.fileDescriptor == null && exif.filename == null) {
                throw IOException("ExifInterface does not support saving attributes for the current input.")
            }
            // The thumbnail bytes are loaded onto the reader only for compression values 6 and 7
            // and are cleared after a successful rewrite.
            exif.thumbnailBytes = if (exif.thumbnailCompression == 6 || exif.thumbnailCompression == 7) exif.loadThumbnailBytes() else null
            val originalFile = if (exif.filename != null) File(exif.filename) else null

            var tempFile: File? = null
            var inputStream: FileInputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                // Copy the original file to temporary file.
                if (exif.filename != null) {
                    // With a file name the original is renamed to "<name>.tmp" rather than copied;
                    // with only a descriptor, its contents from offset 0 are copied into a new
                    // temp file. Any failure here is rethrown as IOException before anything new
                    // is written.
                    tempFile = File(exif.filename + ".tmp")
                    if (!originalFile!!.renameTo(tempFile)) {
                        throw IOException("Couldn't rename to " + tempFile.absolutePath)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && exif.fileDescriptor != null) {
                    tempFile = File.createTempFile("temp", "tmp")
                    Os.lseek(exif.fileDescriptor!!, 0, OsConstants.SEEK_SET)
                    inputStream = FileInputStream(exif.fileDescriptor)
                    outputStream = FileOutputStream(tempFile)
                    ExifReader.copy(inputStream, outputStream)
                }
            } catch (e: Exception) {
                throw IOException("Failed to copy original file to temp file", e)
            } finally {
                ExifReader.closeQuietly(inputStream)
                ExifReader.closeQuietly(outputStream)
            }
            // Save the new file for the original file.
            var bufferedInputStream: BufferedInputStream? = null
            var bufferedOutputStream: BufferedOutputStream? = null
            try {
                val tempInputStream = FileInputStream(tempFile)
                // The new image goes to the original file name, or to the descriptor after seeking
                // back to offset 0.
                val originalOutputStream = if (exif.filename != null) {
                    FileOutputStream(exif.filename)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val descriptor = exif.fileDescriptor
                    if (descriptor != null) {
                        // Seek to the start of the file and truncate the file because the output stream
                        // was not opened in append mode.
                        Os.lseek(descriptor, 0, OsConstants.SEEK_SET)
                        FileOutputStream(descriptor)
                    } else {
                        null
                    }
                } else {
                    null
                }
                bufferedInputStream = BufferedInputStream(tempInputStream)
                bufferedOutputStream = BufferedOutputStream(originalOutputStream)
                // Each supported image type has its own writer; JPEG and WebP are handled by the
                // reader, PNG is spliced below.
                if (exif.imageType == 4) {
                    exif.writeJpegExif(bufferedInputStream, bufferedOutputStream)
                } else if (exif.imageType == 13) {
                    val dataInputStream = DataInputStream(bufferedInputStream)
                    val dataOutputStream = ExifReader.ByteOrderedDataOutputStream(bufferedOutputStream, ByteOrder.BIG_ENDIAN)
                    val signature = ExifReader.PNG_SIGNATURE
                    ExifReader.copyBytes(dataInputStream, dataOutputStream, signature.size)
                    val offsetToExifData = exif.offsetToExifData
                    // A PNG is a signature followed by chunks of length, type, data and CRC.
                    // Without an existing exif chunk the first chunk is copied whole (length, then
                    // type + data + CRC = chunkLength + 8 bytes) and the new chunk goes after it;
                    // otherwise everything before the old chunk's length and type fields is copied
                    // and the old chunk is skipped.
                    if (offsetToExifData == 0) {
                        // No exif chunk yet: copy the first chunk with its length, type and CRC
                        val chunkLength = dataInputStream.readInt()
                        dataOutputStream.writeInt(chunkLength)
                        ExifReader.copyBytes(dataInputStream, dataOutputStream, chunkLength + 4 + 4)
                    } else {
                        // Copy everything before the exif chunk, then skip the original exif chunk
                        ExifReader.copyBytes(dataInputStream, dataOutputStream, offsetToExifData - signature.size - 4 - 4)
                        dataInputStream.skipBytes(dataInputStream.readInt() + 4 + 4)
                    }
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    try {
                        val exifOutputStream = ExifReader.ByteOrderedDataOutputStream(byteArrayOutputStream, ByteOrder.BIG_ENDIAN)
                        exif.writeExifData(exifOutputStream)
                        val exifBytes = (exifOutputStream.outputStream as ByteArrayOutputStream).toByteArray()
                        dataOutputStream.write(exifBytes)
                        val crc32 = CRC32()
                        // The CRC starts four bytes in because a PNG chunk's CRC covers its type
                        // and data but not its length field.
                        crc32.update(exifBytes, 4, exifBytes.size - 4)
                        dataOutputStream.writeInt(crc32.value.toInt())
                    } finally {
                        ExifReader.closeQuietly(byteArrayOutputStream)
                    }
                    // The remaining chunks are copied unchanged after the new exif chunk.
                    ExifReader.copy(dataInputStream, dataOutputStream)
                } else if (exif.imageType == 14) {
                    exif.writeWebpExif(bufferedInputStream, bufferedOutputStream)
                }
            } catch (e: Exception) {
                // Restore the original file
                if (exif.filename != null && !tempFile!!.renameTo(originalFile)) {
                    throw IOException("Couldn't restore original file: " + originalFile!!.absolutePath)
                }
                throw IOException("Failed to save new file", e)
            } finally {
                ExifReader.closeQuietly(bufferedInputStream)
                ExifReader.closeQuietly(bufferedOutputStream)
                // Discard the temp file.
                tempFile!!.delete()
            }
            exif.thumbnailBytes = null
        } else {
            throw IOException("ExifInterface only supports saving attributes on JPEG, PNG, or WebP formats.")
        }
    }

    /**
     * An empty list allows every kind; otherwise the exact string "image" must be present.
     */
    private fun canTakePictures(): Boolean {
        if (mediaSupportedTypesList.isNullOrEmpty()) return true
        else return mediaSupportedTypesList.contains("image")
    }

    /**
     * Same rule as canTakePictures, with the exact string "video".
     */
    private fun canTakeVideos(): Boolean {
        if (mediaSupportedTypesList.isNullOrEmpty()) return true
        else return mediaSupportedTypesList.contains("video")
    }

    /**
     * Adds the indicator at the tap point to rootView, rotated by the orientation compensation
     * minus the display rotation in degrees; focusAtTouchEvent removes it on the next tap.
     */
    private fun animateFocusTarget(pointToDraw: Point): FocusIndicatorView {
        val focusIndicatorParams: FocusIndicatorView.FocusParams = FocusIndicatorView.FocusParams(activity, pointToDraw)
        val indicator = FocusIndicatorView(focusIndicatorParams.context, focusIndicatorParams)
        indicator.rotation = (getRotationCompensation(orientationListener.orientation) - OrientationUtils.surfaceToDegrees(display.rotation)).toFloat()
        rootView.addView(indicator)
        return indicator
    }

    /**
     * Builds a square of ±focusAreaSize pixels around the tap and maps it onto driver coordinates,
     * where the surface spans -1000..1000 on each axis, clamping every edge. E.g. a tap at x 540
     * on a 1080-wide surface with size 75 gives left 465 × 2000 / 1080 - 1000 = -139 and right 615
     * × 2000 / 1080 - 1000 = 138 in integer arithmetic. Non-down events get an empty rect.
     */
    private fun calculateTapArea(event: MotionEvent, focusAreaSize: Int): Rect {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val touchSizeWidth = focusAreaSize.toFloat()
            val touchSizeHeight = touchSizeWidth
            val touchMinX = x - touchSizeWidth
            val touchMaxX = x + touchSizeWidth
            val touchMinY = y - touchSizeHeight
            val touchMaxY = y + touchSizeHeight
            val touchRect = Rect(touchMinX.toInt(), touchMinY.toInt(), touchMaxX.toInt(), touchMaxY.toInt())
            // Transform values to driver coords with [-1000..1000]
            val left = (touchRect.left * 2000 / cameraPreviewSurface.width - 1000).coerceIn(-1000, 1000)
            val top = (touchRect.top * 2000 / cameraPreviewSurface.height - 1000).coerceIn(-1000, 1000)
            val right = (touchRect.right * 2000 / cameraPreviewSurface.width - 1000).coerceIn(-1000, 1000)
            val bottom = (touchRect.bottom * 2000 / cameraPreviewSurface.height - 1000).coerceIn(-1000, 1000)
            return Rect(left, top, right, bottom)
        }
        return Rect(0, 0, 0, 0)
    }

    /**
     * Counter-rotates the buttons and the countdown with a ROTATION_ANIMATION_DURATION overshoot
     * animation, so the controls turn with the device while the activity stays locked.
     */
    private fun rotateViews(rotationToCompensate: Int) {
        captureButton.animate()
                .rotation(rotationToCompensate.toFloat())
                .setDuration(ROTATION_ANIMATION_DURATION.toLong())
                .setInterpolator(rotateInterpolator)
        switchCameraButton.animate()
                .rotation(rotationToCompensate.toFloat())
                .setDuration(ROTATION_ANIMATION_DURATION.toLong())
                .setInterpolator(rotateInterpolator)
        rejectPreviewButton.animate()
                .rotation(rotationToCompensate.toFloat())
                .setDuration(ROTATION_ANIMATION_DURATION.toLong())
                .setInterpolator(rotateInterpolator)
        acceptPreviewButton.animate()
                .rotation(rotationToCompensate.toFloat())
                .setDuration(ROTATION_ANIMATION_DURATION.toLong())
                .setInterpolator(rotateInterpolator)
        recordingCountdownLayout.animate()
                .rotation(rotationToCompensate.toFloat())
                .setDuration(ROTATION_ANIMATION_DURATION.toLong())
                .setInterpolator(rotateInterpolator)
    }

    /**
     * Combines display rotation with the sensor orientation. Back camera: (orientation - display +
     * 360) % 360, e.g. sensor 90 with ROTATION_90 gives 0. Front camera: (360 - (orientation +
     * display) % 360) % 360, e.g. sensor 270 with ROTATION_0 gives 90. Any rotation other than 90,
     * 180 or 270 counts as 0.
     */
    private fun getRotationAngle(): Int {
        var rotationToCompensate = 0
        // rotation to compensate based on current device display rotation
        when (display.rotation) {
            Surface.ROTATION_90 -> rotationToCompensate = 90
            Surface.ROTATION_180 -> rotationToCompensate = 180
            Surface.ROTATION_270 -> rotationToCompensate = 270
        }

        // rotation to compenstate based on camera facing and sensor orientation
        rotationToCompensate = if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera is always mirrored, adjust rotation here based on physical camera and device orientation
            (360 - (cameraInfo.orientation + rotationToCompensate) % 360) % 360
        } else {  // back-facing
            (cameraInfo.orientation - rotationToCompensate + 360) % 360
        }

        return rotationToCompensate
    }

    /**
     * Returns the first size whose width/height ratio equals the target exactly, else the size
     * with the smallest absolute ratio difference, earlier sizes winning ties; minHeightDifference
     * holds that ratio difference. E.g. target 1.78 with 1920 x 1080 (1.778) and 1280 x 960
     * (1.333) picks 1920 x 1080.
     */
    private fun getOptimalPreviewSize(displayCompensatedAspectRatio: Float): Camera.Size? {
        val previewSizes = cameraParameters!!.supportedPreviewSizes
                ?: throw RuntimeException("According to docs at least one size must be provided")
        var minHeightDifference = Float.MAX_VALUE
        var optimalSize: Camera.Size? = null
        for (size in previewSizes) {
            val ratio = size.width.toFloat() / size.height.toFloat()
            if (ratio == displayCompensatedAspectRatio) {
                return size
            }
            if (Math.abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat()) < minHeightDifference) {
                optimalSize = size
                minHeightDifference = Math.abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat())
            }
        }
        return optimalSize
    }

    /**
     * Same selection over picture sizes; resolution plays no part, so among sizes with the same
     * ratio the first listed wins.
     */
    private fun getOptimalCaptureSize(displayCompensatedAspectRatio: Float): Camera.Size? {
        val pictureSizes = cameraParameters!!.supportedPictureSizes
                ?: throw RuntimeException("According to docs at least one size must be provided")
        var minAspectRatioDifference = Float.MAX_VALUE
        var optimalSize: Camera.Size? = null
        for (size in pictureSizes) {
            val ratio = size.width.toFloat() / size.height.toFloat()
            if (ratio == displayCompensatedAspectRatio) {
                return size
            }
            if (Math.abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat()) < minAspectRatioDifference) {
                optimalSize = size
                minAspectRatioDifference = Math.abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat())
            }
        }
        return optimalSize
    }

    /**
     * Only sizes also in the preview list qualify. The first pass keeps ratios within 0.1 of w/h
     * and takes the height closest to h; e.g. for 1920 x 1080, 1920 x 1080 (difference 0) beats
     * 1280 x 720 (difference 360). If nothing matches the ratio, the second pass drops that rule;
     * with no separate video sizes, preview sizes are used, and the result is null if none
     * qualifies.
     */
    private fun getOptimalVideoSize(w: Int, h: Int): Camera.Size? {
        var videoSizes: List<Camera.Size>? = cameraParameters!!.supportedVideoSizes
        val previewSizes: List<Camera.Size> = cameraParameters!!.supportedPreviewSizes
        val targetRatio = w.toDouble() / h.toDouble()
        if (videoSizes == null) {
            videoSizes = previewSizes
        }
        var optimalSize: Camera.Size? = null
        var minDiff = Double.MAX_VALUE

        // Try to find an size match aspect ratio and size
        for (size in videoSizes) {
            val ratio = size.width.toDouble() / size.height.toDouble()
            if (Math.abs(ratio - targetRatio) > 0.1) {
                continue
            }
            val heightDiff = Math.abs(size.height - h)
            if (heightDiff < minDiff && previewSizes.contains(size)) {
                optimalSize = size
                minDiff = heightDiff.toDouble()
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            var currentMinDiff = Double.MAX_VALUE
            for (size in videoSizes) {
                val heightDiff = Math.abs(size.height - h)
                if (heightDiff < currentMinDiff && previewSizes.contains(size)) {
                    optimalSize = size
                    currentMinDiff = heightDiff.toDouble()
                }
            }
        }
        return optimalSize
    }

    /**
     * Called on Dispatchers.IO. The camera is unlocked before setCamera so MediaRecorder can use
     * it, and the calls follow MediaRecorder's required order: sources, profile, output file,
     * limits, then prepare. A false result sends the caller to releaseMediaRecorder, which relocks
     * the camera.
     */
    internal fun prepareVideoRecorder(): Boolean {
        mediaRecorder = MediaRecorder()
        camera!!.unlock()
        mediaRecorder?.let { recorder ->
            recorder.setCamera(camera)
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            if (camcorderProfile == null) {
                Logger.logError("Camcorder Profile is NULL, has it been initialized?")
                return false
            }
            camcorderProfile?.let { recorder.setProfile(it) }
            outputMediaVideoFile = getOutputMediaVideoFile()
            if (outputMediaVideoFile == null) {
                Logger.logError("OutputMediaVideoFile is NULL!")
                return false
            }
            recorder.setOutputFile(outputMediaVideoFile!!.path)
            // The limit is in milliseconds; e.g. 30 seconds gives 30000.
            recorder.setMaxDuration(maxVideoRecordingLengthSeconds * 1000)
            // The sensor orientation is used as the orientation hint only when the orientation
            // listener reports 0; any other orientation records with hint 0.
            if (orientationListener.orientation == 0) {
                recorder.setOrientationHint(cameraInfo.orientation)
            } else {
                recorder.setOrientationHint(0)
            }
            try {
                recorder.prepare()
            } catch (e: IllegalStateException) {
                Logger.logError("IllegalStateException preparing MediaRecorder: ${e.message}")
                releaseMediaRecorder()
                return false
            } catch (e: IOException) {
                Logger.logError("IOException preparing MediaRecorder: ${e.message}")
                releaseMediaRecorder()
                return false
            }
            return true
        }
        return false
    }

    /**
     * Null when external storage is not mounted or the videos folder cannot be created; otherwise
     * a "VID_" file name stamped with the time to the second in US locale.
     */
    private fun getOutputMediaVideoFile(): File? {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            val mediaStorageDir = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Capturely/Videos")
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Logger.logError("failed to create directory")
                return null
            }
            val date = Date()
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            val imageTitle = dateFormat.format(date)
            return File(mediaStorageDir.path + File.separator + "VID_" + imageTitle + ".mp4")
        }
        return null
    }

    /**
     * Resets before releasing, then locks the camera back for this fragment; with no recorder it
     * does nothing, so repeated calls have no effect.
     */
    internal fun releaseMediaRecorder() {
        mediaRecorder?.let {
            it.reset()
            it.release()
            mediaRecorder = null
            camera?.lock()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        captureButton.setOnClickListener(null)
    }

    /**
     * surfaceCreated applies the current orientation to the buttons without animation,
     * surfaceChanged restores the current mode, and surfaceDestroyed releases the camera so the
     * next surfaceChanged reopens it.
     */
    private val cameraSurfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            captureButton.rotation = orientationListener.orientation.toFloat()
            switchCameraButton.rotation = orientationListener.orientation.toFloat()
            rejectPreviewButton.rotation = orientationListener.orientation.toFloat()
            acceptPreviewButton.rotation = orientationListener.orientation.toFloat()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (holder.surface == null) {
                return
            }
            // In PREVIEW the stored photo is shown again without reopening the camera; in CAPTURE
            // the preview restarts only if it is not running; with mode still null this is the
            // first start.
            if (mode == Mode.PREVIEW && previewBitmap != null) {
                enterPreviewMode(arrayOf(previewBitmap))
            } else if (mode == Mode.CAPTURE) {
                if (!previewStarted) {
                    startCameraPreview()
                }
            } else {
                enterCaptureMode()
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            releaseCamera()
        }
    }
}

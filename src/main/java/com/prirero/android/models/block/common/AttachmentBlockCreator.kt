/*
 * Builds an attachment input block that starts in picker mode, with gallery and camera tiles, and
 * switches to a preview of one chosen image or video. A gallery pick sends a local broadcast and
 * waits for a result broadcast; a camera capture comes back through CameraDialogFragment
 * callbacks. Both paths end in showPreviewImage or showPreviewVideo. Those do the heavy work on
 * the IO dispatcher and then place the result in the view holder on the main thread. The creator's
 * imageUri, controller and dialog fields and the holder's URI, thumbnail and isVideoPost fields
 * are the shared state. The holder's inputValue turns that state into the map the block submits.
 */
package com.prirero.android.models.block.common

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.android.gms.common.util.IOUtils
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.dialogs.feed.CompressingVideoDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator

import java.io.ByteArrayInputStream
import java.util.HashMap

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import o.App
import o.ServiceLocator
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import o.DispatcherProvider
import o.ImageLoader
import o.ImageUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.Logger
import common.PermissionHelper as PermissionRequester
import o.VideoPlayer as PlayerController
import o.ImagePreviewView as PreviewImageView
import o.MustacheHelper
import o.FileUtils as UriResolver
import o.VideoPlayerView
import o.VideoUtils
import util.toActivity
import o.setThrottledClick

/**
 * One instance drives one attachment block; its fields track the current pick and the media player
 * across mode switches.
 */
class AttachmentBlockCreator :
    NewBlockCreator<AttachmentContent, AttachmentBlockCreator.AttachmentViewHolder>() {

    /**
     * Holds the last picked or captured image; url falls back to it when the content has no url,
     * and placePreviewImage copies it into the holder.
     */
    private var imageUri: Uri? = null
    /**
     * Null whenever no video is placed or after releaseExoVideoPlayer; resumeVideoEventually
     * relies on that null to rebuild a player.
     */
    private var controller: PlayerController? = null
    /**
     * Kept so that both the success path and the exception handler of showPreviewVideo can dismiss
     * the same dialog.
     */
    private var compressingVideoDialog: CompressingVideoDialog? = null

    /**
     * Registered by requestImageFromGallery right after the pick request is broadcast; it handles
     * one result and then unregisters itself, so each gallery request needs a fresh registration.
     */
    private val mImageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val applicationContext: Context? = App.context
            // Stored in the field, not a local, so that placePreviewImage later copies it into the
            // holder.
            imageUri = intent.getParcelableExtra("PrireRoActivity#imageUri")
            val videoUri = intent.getParcelableExtra<Uri>("PrireRoActivity#videoUri")
            // When both extras are present, the image wins and the video is ignored.
            if (imageUri != null) {
                showPreviewImage(imageUri)
            } else if (videoUri != null) {
                showPreviewVideo(videoUri)
            }
            LocalBroadcastManager.getInstance(applicationContext!!).unregisterReceiver(this)
        }
    }

    /**
     * The bitmap is loaded on the calling thread, then compressed and cached on IO; any error
     * thrown in the coroutine is logged and shows a dialog whose retry button reopens the gallery.
     */
    private fun showPreviewImage(imageUri: Uri?) {
        val contentResolver = App.context.contentResolver
        val bitmap = ImageUtils.loadBitmap(contentResolver, imageUri!!, true)
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Logger.logError(throwable)
            val localizer = ServiceLocator.translator()
            DialogBuilder(viewHolder.blockView.context)
                .setMessage(localizer.translate("camera_nav.image_format_not_supported"))
                .setPositiveButton(localizer.translate("general.try_again")) { _, _ ->
                    requestImageFromGallery()
                }
                .setNegativeButton(localizer.translate("general.dismiss")) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
        // The result returns to the main scope so placePreviewImage can touch views.
        MainScope().launch(exceptionHandler) {
            val compressedImagePath = withContext(DispatcherProvider.io()) {
                // The resolved path serves only to name the cached file, by its last path segment.
                val realPath = UriResolver.getPath(App.context, imageUri)
                val stream = ImageUtils.compressBitmap(bitmap)
                val bs = stream.toByteArray()
                IOUtils.closeQuietly(stream)
                ImageUtils.saveToCache(ByteArrayInputStream(bs), Uri.parse(realPath).lastPathSegment)
            }
            placePreviewImage(compressedImagePath)
        }
    }

    /**
     * Both the drawable and the tag must be set, because imageInput reads the size from the
     * drawable and the data path from the tag and returns an empty map if either is missing.
     */
    private fun placePreviewImage(compressedImagePath: String) {
        val bitmap = BitmapFactory.decodeFile(compressedImagePath)
        // Switched first, so the decoded compressed bitmap is set after the mode change.
        setImagePreviewMode()
        viewHolder.mImage.setImageBitmap(bitmap)
        viewHolder.mImage.tag = compressedImagePath
        viewHolder.imageUri = imageUri
    }

    private fun showPreviewVideo(videoUri: Uri) {
        // The limit is in milliseconds, from a content value in seconds; a video over it only
        // shows a toast and the block stays as it was.
        if (VideoUtils.isLongerThan(videoUri, videoMaxLengthInMillis)) {
            val applicationContext: Context? = App.context
            Toast.makeText(
                applicationContext,
                "Video cannot last more than ${blockContent!!.videoMaxLength} sec",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Shown with showNow before the coroutine starts, so the dialog already exists when
            // either the handler or the success path dismisses it.
            showCompressingVideoDialog()

            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Logger.logError(throwable)
                Toast.makeText(
                    App.context,
                    "Video file is corrupted or empty",
                    Toast.LENGTH_SHORT
                ).show()
                dismissCompressingVideoDialog()
            }
            MainScope().launch(exceptionHandler) {
                val videoUrl = withContext(DispatcherProvider.io()) {
                    // Runs on IO: it stores the thumbnail in the holder and copies the video; a
                    // null result skips placing, but the dialog is still dismissed.
                    prepareVideo(videoUri)
                }
                videoUrl?.let {
                    placePreviewVideo(it)
                }
                dismissCompressingVideoDialog()
            }
        }
    }

    /**
     * A videoMaxLength of 60 gives 60000; the Long literal makes the product a Long.
     */
    private val videoMaxLengthInMillis: Long
        get() = blockContent!!.videoMaxLength * 1000L

    private fun showCompressingVideoDialog() {
        compressingVideoDialog = CompressingVideoDialog.newInstance()
        val activity = viewHolder.itemView.context.toActivity()
        // The fragment manager comes from the activity behind the block's context.
        compressingVideoDialog!!.showNow(activity!!.supportFragmentManager, "FeedCompressVideoDialog")
    }

    private fun dismissCompressingVideoDialog() {
        compressingVideoDialog?.dismiss()
    }

    /**
     * The thumbnail set here is what videoInput later scales and caches.
     */
    private fun prepareVideo(videoUri: Uri?): String? {
        viewHolder.videoThumbnail = VideoUtils.getThumbnail(videoUri!!)
        return VideoUtils.copyToStorage(videoUri)
    }

    /**
     * Marks the holder as a video post, which switches inputValue to videoInput, then creates a
     * player that starts as soon as it is ready.
     */
    private fun placePreviewVideo(videoUrl: String?) {
        viewHolder.isVideoPost = true
        viewHolder.videoUri = Uri.parse(videoUrl)

        controller = PlayerController(App.context, ServiceLocator.httpClient())
        controller!!.load(videoUrl!!)
        controller!!.player.playWhenReady = true
        viewHolder.playerView.controller = controller
        setVideoPreviewMode()
    }

    /**
     * Nulling after release lets resumeVideoEventually tell that a new player is needed.
     */
    private fun releaseExoVideoPlayer() {
        controller?.release()
        controller = null
    }

    /**
     * The start mode follows url: picker when there is neither a content url nor a picked image,
     * otherwise image preview.
     */
    override fun setupBlockView(): AttachmentBlockCreator {
        super.setupBlockView()

        if (TextUtils.isEmpty(url)) {
            setPickerMode()
        } else {
            setImagePreviewMode()
        }

        return this
    }

    /**
     * The content url takes precedence over a locally picked image URI.
     */
    private val url: String?
        get() = blockContent!!.url ?: imageUri?.toString()

    /**
     * Icons are rendered through optionalRender and loaded only when the result is non-empty; both
     * tiles get the theme's borderless selectable background.
     */
    private fun setPickerMode() {
        viewHolder.mPickerLayout.visibility = View.VISIBLE
        viewHolder.mPreviewLayout.visibility = View.GONE

        val galleryIcon = blockContent!!.galleryIconUrl.optionalRender()
        if (!TextUtils.isEmpty(galleryIcon)) {
            ImageLoader.loadImage(galleryIcon, viewHolder.mGalleryIcon)
        }

        val cameraIcon = blockContent!!.cameraIconUrl.optionalRender()
        if (!TextUtils.isEmpty(cameraIcon)) {
            ImageLoader.loadImage(cameraIcon, viewHolder.mCameraIcon)
        }

        val attrs = TypedValue()
        viewHolder.blockView.context.theme
            .resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, attrs, true)

        viewHolder.rlGallery.setBackgroundResource(attrs.resourceId)
        viewHolder.rlCamera.setBackgroundResource(attrs.resourceId)

        val numberOfCameras = Camera.getNumberOfCameras()
        // The camera tile is shown only when the device reports at least one camera; otherwise it
        // is hidden.
        if (numberOfCameras > 0) {
            viewHolder.rlCamera.visibility = View.VISIBLE
            // Each click packs the tile's screen centre, the video length limit in seconds, the
            // supported media types and a snapshot of the window into the dialog arguments.
            viewHolder.rlCamera.setThrottledClick(2000) {
                val arg = Bundle()
                val positionInWindow = IntArray(2)
                viewHolder.rlCamera.getLocationOnScreen(positionInWindow)
                // A tile at screen position (100, 400) measuring 200 by 120 gives the centre (200,
                // 460).
                positionInWindow[0] += viewHolder.rlCamera.measuredWidth / 2
                positionInWindow[1] += viewHolder.rlCamera.measuredHeight / 2
                arg.putInt("FeedCameraDialogFragment#EVENT_X", positionInWindow[0])
                arg.putInt("FeedCameraDialogFragment#EVENT_Y", positionInWindow[1])
                arg.putInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH", blockContent!!.videoMaxLength)
                arg.putStringArrayList(
                    "FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG",
                    blockContent!!.supportedTypes
                )
                viewHolder.itemView.context.toActivity()?.let { activity ->
                    arg.putParcelable(
                        "CameraDialogFragment#ClippingBackground",
                        ImageUtils.captureView(activity.window.decorView.rootView)
                    )
                    // The dialog is created only in onGranted, after the camera, storage and audio
                    // permissions are requested together.
                    PermissionRequester.requestPermission(
                        activity,
                        object : PermissionRequester.Callback {
                            override fun onGranted() {
                                val newInstance = CameraDialogFragment()
                                newInstance.arguments = arg
                                newInstance.cameraDialogCallbacks = (object : CameraDialogCallbacks {
                                    override fun onImageCaptured(imageUri: Uri) {
                                        // Sets the creator's field explicitly, because the
                                        // parameter shadows it, before the same preview path as a
                                        // gallery pick.
                                        this@AttachmentBlockCreator.imageUri = imageUri
                                        showPreviewImage(imageUri)
                                    }

                                    override fun onVideoCaptured(videoUri: Uri) {
                                        showPreviewVideo(videoUri)
                                    }
                                })
                                newInstance.show(
                                    activity.supportFragmentManager,
                                    "FeedCameraDialog"
                                )
                            }

                            override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                                // The settings dialog appears only when the list stored under
                                // false is empty; otherwise a decline does nothing.
                                if (declinedPermissions.get(false)!!.isEmpty()) {
                                    val builder = DialogBuilder(viewHolder.itemView.context)
                                    builder.setTitle("Grant permissions")
                                    builder.setPositiveButton("Settings") { _, _ ->
                                        PermissionRequester.openSettings(activity)
                                    }
                                    builder.setNegativeButton("Cancel", null)
                                    // The message is picked from the first entry under true; any
                                    // other first entry, such as audio, leaves the dialog without
                                    // a message.
                                    when (declinedPermissions.get(true)!!.get(0)) {
                                        Manifest.permission.CAMERA -> builder.setMessage("You have to grant Camera permissions in order to take a photo")
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> builder.setMessage("You have to grant Storage permissions in order to take a photo")
                                    }
                                    builder.show()
                                }
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                    )

                }
            }
        } else {
            viewHolder.rlCamera.visibility = View.GONE
        }

        // Unlike the camera tile, the gallery tile uses a plain click listener.
        viewHolder.rlGallery.setOnClickListener { view -> requestImageFromGallery() }
    }

    /**
     * Asks for storage access, then broadcasts a pick request and registers mImageReceiver for the
     * result broadcast.
     */
    private fun requestImageFromGallery() {
        viewHolder.itemView.context.toActivity()?.let { activity ->
            PermissionRequester.requestPermission(
                activity,
                object : PermissionRequester.Callback {
                    override fun onGranted() {
                        val context: Context? = App.context
                        val intent = Intent("PrireRoActivity#PickFromGallery")
                        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                        LocalBroadcastManager.getInstance(context!!).registerReceiver(mImageReceiver, IntentFilter("PrireRoActivity#PickFromGalleryResult"))
                    }

                    // The same rule as the camera path decides whether the settings dialog is
                    // shown.
                    override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                        if (declinedPermissions.get(false)!!.isEmpty()) {
                            DialogBuilder(activity)
                                .setTitle("Grant permissions")
                                .setPositiveButton("Settings") { _, _ ->
                                    PermissionRequester.openSettings(activity)
                                }
                                .setNegativeButton("Cancel", null)
                                .setMessage("You have to grant access to the storage in order to select a photo")
                                .show()
                        }
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        }
    }

    /**
     * Saves the picked image URI, not the cached path, so a restore repeats the compression step.
     */
    override fun getBundleToRestore(): Bundle
        {
            val bundle = Bundle()
            bundle.putParcelable("imageUri", viewHolder.imageUri)
            bundle.putParcelable("videoUri", viewHolder.videoUri)
            bundle.putParcelable("videoThumbnail", viewHolder.videoThumbnail)
            return bundle
        }

    /**
     * Reads a nested bundle under a key built from blockInputKey. A saved image runs through
     * showPreviewImage again, and a saved video is placed from its encoded path without being
     * copied again. When both were saved, the video is placed last, so its remove button behaviour
     * wins.
     */
    override fun restoreFromBundle(bundle: Bundle) {
        val savedBundle = bundle.getBundle("blocks_nav_" + blockInputKey)
        if (savedBundle != null) {
            val savedImageUri = savedBundle.getParcelable<Uri>("imageUri")
            if (savedImageUri != null) {
                imageUri = savedImageUri
                showPreviewImage(savedImageUri)
            }
            val videoUri = savedBundle.getParcelable<Uri>("videoUri")
            if (videoUri != null) {
                viewHolder.videoThumbnail = savedBundle.getParcelable("videoThumbnail")
                placePreviewVideo(videoUri.encodedPath)
            }
        }
    }

    /**
     * Also stops listening for gallery results and frees the player when the block stops receiving
     * changes.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(mImageReceiver)
        releaseExoVideoPlayer()
    }

    /**
     * Loads url, if any, into the preview; the remove button clears all state and returns to
     * picker mode.
     */
    private fun setImagePreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        val imageUrl = url
        if (imageUrl != null) {
            val renderedUrl = imageUrl.optionalRender()
            if (!TextUtils.isEmpty(renderedUrl)) {
                ImageLoader.loadImage(renderedUrl, viewHolder.mImage)
            }
        }

        viewHolder.mRemoveBtn.text = getRemoveImageLabel(blockContent!!).optionalRender()
        viewHolder.mRemoveBtn.setOnClickListener {
            clearPreviewStatus()
            setPickerMode()
        }
    }

    /**
     * Unlike image mode, nothing is loaded here, since the player view shows the video; the remove
     * button also releases the player.
     */
    private fun setVideoPreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        viewHolder.mRemoveBtn.text = getRemoveVideoLabel(blockContent!!).optionalRender()
        viewHolder.mRemoveBtn.setOnClickListener {
            releaseExoVideoPlayer()
            clearPreviewStatus()
            setPickerMode()
        }
    }

    /**
     * The content url is cleared too, so url becomes null and a later setupBlockView shows the
     * picker.
     */
    private fun clearPreviewStatus() {
        viewHolder.mImage.setImageDrawable(null)
        blockContent!!.url = null
        imageUri = null
        viewHolder.isVideoPost = false
        viewHolder.videoThumbnail = null
        viewHolder.imageUri = null
        viewHolder.videoUri = null
    }

    // Falls back to the generic remove label when no photo-specific one is set
    fun getRemoveImageLabel(attachmentContent: AttachmentContent): String {
        return if (attachmentContent.removePhotoLabel.isEmpty()) {
            attachmentContent.removeLabel
        } else {
            attachmentContent.removePhotoLabel
        }
    }

    // Falls back to the generic remove label when no video-specific one is set
    fun getRemoveVideoLabel(attachmentContent: AttachmentContent): String {
        return if (attachmentContent.removeVideoLabel.isEmpty()) {
            attachmentContent.removeLabel
        } else {
            attachmentContent.removeVideoLabel
        }
    }

    /**
     * Binds the block's views and holds the chosen media state that inputValue reads.
     */
    class AttachmentViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val mPickerLayout: RelativeLayout
        val mPreviewLayout: LinearLayout
        val rlGallery: RelativeLayout
        val rlCamera: RelativeLayout
        val mGalleryIcon: PreviewImageView
        val mCameraIcon: PreviewImageView

        val mImage: PreviewImageView
        val mRemoveBtn: Button

        /**
         * imageUri and videoUri are what getBundleToRestore saves.
         */
        var imageUri: Uri? = null
        var videoUri: Uri? = null
        val playerView: VideoPlayerView
        var videoThumbnail: Bitmap? = null
        var isVideoPost = false

        /**
         * Zero is returned as the title id.
         */
        override fun getBlockTitleId(): Int {
            return 0
        }

        init {
            mPickerLayout = blockView.findViewById(R.id.rlPicker)
            mPreviewLayout = blockView.findViewById(R.id.llPreview)
            rlGallery = blockView.findViewById(R.id.rlGallery)
            rlCamera = blockView.findViewById(R.id.rlCamera)
            mGalleryIcon = blockView.findViewById(R.id.ivGallery)
            mCameraIcon = blockView.findViewById(R.id.ivCamera)
            mImage = blockView.findViewById(R.id.ivImage)
            mRemoveBtn = blockView.findViewById(R.id.btnRemove)
            playerView = blockView.findViewById(R.id.pvVideo)
        }

        /**
         * isVideoPost, set by placePreviewVideo and cleared by clearPreviewStatus, picks the shape
         * of the submitted map.
         */
        override val inputValue: Any get() {
            return if (isVideoPost) videoInput else imageInput
        }

        private val videoInput: Any
            get() {
                // Without a thumbnail, the video input is an empty map.
                if (videoThumbnail == null) return HashMap<String, Any>()
                val externalMedia = HashMap<String, Any>()
                val videoThumbWidth = videoThumbnail!!.width
                val videoThumbHeight = videoThumbnail!!.height
                // The longer side is scaled to 1200: 1080x1920 gives 675x1200, 1920x1080 gives
                // 1200x675, and a square falls to the else branch and gives 1200x1200.
                val aspectRadio = videoThumbWidth.toDouble() / videoThumbHeight.toDouble()
                val newVideoThumbWidth: Int
                val newVideoThumbHeight: Int
                if (videoThumbHeight > videoThumbWidth) {
                    newVideoThumbHeight = 1200
                    newVideoThumbWidth = (newVideoThumbHeight * aspectRadio).toInt()
                } else {
                    newVideoThumbWidth = 1200
                    newVideoThumbHeight = (newVideoThumbWidth / aspectRadio).toInt()
                }
                // If caching fails, the map is still built with an empty thumbnail path.
                var videoThumbPath = ""
                try {
                    val bs = ImageUtils.compressBitmap(videoThumbnail!!).toByteArray()
                    videoThumbPath = ImageUtils.saveToCache(ByteArrayInputStream(bs), "video_thumbnail.jpg")
                } catch (e: Exception) {
                    Logger.logError(e)
                }

                val thumbInput = HashMap<String, Any>()
                thumbInput["contentType"] = "image/jpeg"
                thumbInput["data"] = videoThumbPath
                val thumbSize = HashMap<String, Any>()
                thumbSize["height"] = newVideoThumbHeight
                thumbSize["width"] = newVideoThumbWidth
                thumbInput["size"] = thumbSize
                externalMedia["thumbnail"] = thumbInput

                // The video size reuses the dimensions derived from the thumbnail.
                try {
                    externalMedia["data"] = videoUri.toString()
                    externalMedia["contentType"] = "video/mp4"
                    val videoSize = HashMap<String, Any>()
                    videoSize["height"] = newVideoThumbHeight
                    videoSize["width"] = newVideoThumbWidth
                    externalMedia["size"] = videoSize
                } catch (e: Exception) {
                    Logger.logError(e)
                }

                return externalMedia
            }

        private val imageInput: Any
            get() {
                // Returns an empty map unless a drawable is shown and the tag holds a non-empty
                // cached path.
                if (mImage.drawable == null || mImage.tag == null || mImage.tag.toString().isEmpty()) {
                    return HashMap<String, Any>()
                }
                // The size comes from the bitmap currently shown, which after placePreviewImage is
                // the decoded compressed file.
                val bitmap = (mImage.drawable as BitmapDrawable).bitmap

                return generateImageInputParams(bitmap, mImage.tag.toString())
            }

        /**
         * The size keys here are image_height and image_width, while the video map uses height and
         * width.
         */
        fun generateImageInputParams(bitmap: Bitmap, savedImagePath: String): HashMap<String, Any> {
            val imageData = HashMap<String, Any>()
            imageData["contentType"] = "image/jpeg"
            imageData["data"] = savedImagePath
            val imageSize = HashMap<String, Any>()

            imageSize["image_height"] = bitmap.height
            imageSize["image_width"] = bitmap.width
            imageData["size"] = imageSize

            return imageData
        }
    }

    /**
     * The label colour is rendered through Mustache with the block's render values before it is
     * parsed.
     */
    override fun themeBlockView(): AttachmentBlockCreator {
        val directives = blockDirectives

        if (directives.has(THEME_LABEL_COLOR)) {
            val textColor = ThemeHelper.getInstance().parseColorOrNull(
                MustacheHelper.render(directives.path(THEME_LABEL_COLOR).asText(), getRenderValues())
            )
            // A colour that does not parse leaves the label colour as it is.
            textColor?.let { viewHolder.mRemoveBtn.setTextColor(it) }
        }

        if (directives.has(THEME_BUTTON_GRAVITY)) {
            val buttonGravity = directives.path(THEME_BUTTON_GRAVITY).asText()
            val layoutParams = viewHolder.mRemoveBtn.layoutParams as LinearLayout.LayoutParams
            // "center" maps to CENTER_HORIZONTAL and "right" to RIGHT; any other value, including
            // "left", maps to LEFT.
            layoutParams.gravity = when (buttonGravity) {
                "center" -> Gravity.CENTER_HORIZONTAL
                "right" -> Gravity.RIGHT
                else -> Gravity.LEFT
            }
            // Assigned back so the changed gravity applies to the layout.
            viewHolder.mRemoveBtn.layoutParams = layoutParams
        }

        return this
    }

    override fun onBlockVisible() {
        super.onBlockVisible()
        // A prepared video resumes when the block becomes visible; one whose player was released
        // when the screen stopped gets a new player. This does nothing if no video is placed.
        resumeVideoEventually()
    }

    /**
     * Rebuilds the player from the holder's videoUri when it was released but a video is still
     * placed, then plays.
     */
    private fun resumeVideoEventually() {
        if (controller == null && viewHolder.isVideoPost) {
            placePreviewVideo(viewHolder.videoUri.toString())
        }
        controller?.play()
    }

    /**
     * The player is only paused when the block hides, so it resumes without being rebuilt.
     */
    override fun onBlockHidden() {
        super.onBlockHidden()
        pauseVideoEventually()
    }

    private fun pauseVideoEventually() {
        controller?.pause()
    }

    /**
     * Keys read from the block directives in themeBlockView.
     */
    companion object {
        private const val THEME_LABEL_COLOR = "color_label"
        private const val THEME_BUTTON_GRAVITY = "button_gravity"
    }
}

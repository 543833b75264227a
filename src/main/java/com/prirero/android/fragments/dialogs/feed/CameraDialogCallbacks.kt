package com.prirero.android.fragments.dialogs.feed

import android.graphics.Bitmap
import android.net.Uri

/**
 * What CameraDialogFragment hands back. The dialog reports through onImageAvailable (null when the
 * photo could not be stored) and onVideoAvailable; a receiver implements onImageCaptured and
 * onVideoCaptured, which get the stored photo and the compressed video.
 */
interface CameraDialogCallbacks {
    fun onImageCaptured(imageUri: Uri)

    fun onVideoCaptured(videoUri: Uri)

    /** A photo that could not be stored is not passed on. */
    fun onImageAvailable(imageUri: Uri?) {
        imageUri?.let { onImageCaptured(it) }
    }

    /** The receiver makes its own thumbnail, so the dialog's one is not passed on. */
    fun onVideoAvailable(videoUri: Uri, videoThumbnail: Bitmap?) {
        onVideoCaptured(videoUri)
    }
}

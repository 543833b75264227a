package com.prirero.android.fragments.dialogs.feed

import android.graphics.Bitmap
import android.net.Uri

/**
 * What CameraDialogFragment hands back: the stored photo (null when it could not be stored) and
 * the compressed video with its thumbnail.
 */
interface CameraDialogCallbacks {
    fun onImageAvailable(imageUri: Uri?)

    fun onVideoAvailable(videoUri: Uri, videoThumbnail: Bitmap?)
}

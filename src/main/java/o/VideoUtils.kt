/*
 * Helpers for a video given by content Uri: copying it through VideoConverter into the app's
 * external movies folder, building a thumbnail, and checking its duration against a limit. A
 * private helper reads width and height from metadata so that conversion and the newer thumbnail
 * path both use the video's own size.
 */
package o

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.util.Size
import java.io.File

object VideoUtils {
    fun copyToStorage(videoUri: Uri): String? {
        val context = App.instance
        // Output goes into a fixed subfolder of the app-specific movies directory.
        val mediaStorageDir = File(context.baseContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Lumora/Videos")
        val videoSize = getVideoSize(videoUri)
        // Returns null when the converter gives no file; the output name is fixed, so every call
        // targets the same file.mp4 in that folder.
        val file = VideoConverter.convertVideoUri(context, videoUri, mediaStorageDir.path, "file.mp4", videoSize.width, videoSize.height)
        return file?.absolutePath
    }

    fun getThumbnail(videoUri: Uri): Bitmap? {
        val bitmap: Bitmap? = try {
            val path = UriUtils.getPath(App.instance, videoUri)
            // On Android 10 and later the thumbnail comes from the content resolver at the video's
            // full size; older versions build it from a file path.
            if (SystemUtils.isAtLeastQ()) {
                val videoSize = getVideoSize(videoUri)
                App.instance.contentResolver.loadThumbnail(videoUri, videoSize, null)
            } else {
                ThumbnailUtils.createVideoThumbnail(path, 1)
            }
        } catch (e: Exception) {
            // Any failure, such as unreadable metadata or an unresolvable path, gives a null
            // thumbnail instead of an exception.
            null
        }
        return bitmap
    }

    @Throws(Exception::class)
    fun isLongerThan(videoUri: Uri, limit: Long): Boolean {
        val context = App.instance
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // Release sits in finally, so the retriever is freed even when setDataSource or parsing
        // throws; those exceptions still reach the caller.
        val duration = try {
            mediaMetadataRetriever.setDataSource(context, videoUri)
            // Key 9 is the duration in milliseconds.
            java.lang.Long.parseLong(mediaMetadataRetriever.extractMetadata(9))
        } finally {
            mediaMetadataRetriever.release()
        }
        // The comparison is strict: a 5000 ms video with a limit of 5000 is not longer.
        return duration > limit
    }

    private fun getVideoSize(videoUri: Uri): Size {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(App.instance, videoUri)
        // Key 19 is the video height, key 18 the video width.
        val height = mediaMetadataRetriever.extractMetadata(19) ?: "0"
        val width = mediaMetadataRetriever.extractMetadata(18) ?: "0"
        mediaMetadataRetriever.release()
        // Missing metadata falls back to "0", so an unknown size becomes 0 by 0, while a
        // non-numeric value makes toInt throw.
        return Size(width.toInt(), height.toInt())
    }
}

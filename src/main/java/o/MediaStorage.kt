package o

import android.content.Context
import android.net.Uri
import common.VideoCompressor
import java.io.File

/** Keeps picked videos in the app's storage, compressed to the given size. */
object MediaStorage {
    /** The compressed copy of the video as destinationDir/fileName, or null when it could not be made. */
    @JvmStatic
    fun saveVideo(context: Context, videoUri: Uri, destinationDir: String, fileName: String, width: Int, height: Int): File? =
        VideoCompressor.compress(context, videoUri, destinationDir, fileName, width, height)
}

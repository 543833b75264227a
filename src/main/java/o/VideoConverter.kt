/*
 * Converts a video, given either as a file path or as a Uri with a context, into a destination
 * directory at half the requested width and height using the VideoCompressor singleton. Both
 * methods log the returned boolean and then return whatever VideoCompressor.outputFile holds, or
 * null after a URISyntaxException.
 */
package o

import android.content.Context
import android.net.Uri
import o.AppLog as AppLogger
import java.io.File
import java.net.URISyntaxException

object VideoConverter {

    @JvmStatic
    fun convertVideoFile(
        videoFilePath: String,
        destinationDir: String,
        name: String,
        width: Int,
        height: Int
    ): File? {

        try {
            // Integer halving drops remainders, so 1921 by 1080 becomes 960 by 540.
            val w = width / 2
            val h = height / 2
            val isSuccess = VideoCompressor.getInstance().convertVideo(
                null, null,
                videoFilePath, File(destinationDir), name,
                w, h, 0
            )
            if (isSuccess) {
                AppLogger.debug("Video Conversion Complete")
            } else {
                AppLogger.debug("Video conversion in progress")
            }

            // Read from the compressor's outputFile after the call, whatever value isSuccess had.
            return VideoCompressor.outputFile

        } catch (e: URISyntaxException) {
            // Only URISyntaxException is caught here; any other exception propagates to the
            // caller.
            AppLogger.error(e)
            return null
        }
    }

    @JvmStatic
    fun convertVideoUri(
        context: Context,
        videoFileUri: Uri,
        destinationDir: String,
        name: String,
        width: Int, height: Int
    ): File? {
        try {
            // Same flow as convertVideoFile, but passes the context and Uri where that method
            // passes the path.
            val isSuccess =
                VideoCompressor.getInstance().convertVideo(
                    context, videoFileUri, null, File(destinationDir), name,
                    width / 2, height / 2, 0
                )
            if (isSuccess) {
                AppLogger.debug("Video Conversion Complete")
            } else {
                AppLogger.debug("Video conversion in progress")
            }
            return VideoCompressor.outputFile
        } catch (e: URISyntaxException) {
            AppLogger.error(e)
            return null
        }
    }
}

package o

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/** Bitmap helpers of the attachment blocks: decode, compress, cache and capture. */
object ImageUtils {

    /** JPEG quality of a compressed bitmap. */
    private const val JPEG_QUALITY = 80

    /**
     * Decodes the image at [uri]; with [rotateByExif], a photo stored sideways is turned upright by
     * its EXIF orientation.
     */
    @JvmStatic
    fun loadBitmap(contentResolver: ContentResolver, uri: Uri, rotateByExif: Boolean): Bitmap {
        val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw FileNotFoundException("No image at $uri")
        if (!rotateByExif) {
            return bitmap
        }
        val degrees = contentResolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        if (degrees == 0) {
            return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The bitmap as JPEG bytes. */
    @JvmStatic
    fun compressBitmap(bitmap: Bitmap): ByteArrayOutputStream =
        ByteArrayOutputStream().apply { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, this) }

    /** Writes [input] to the app's cache directory as [fileName] and returns the file's path. */
    @JvmStatic
    fun saveToCache(input: InputStream, fileName: String?): String {
        val file = File(App.context.cacheDir, fileName ?: "image_${System.currentTimeMillis()}.jpg")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }

    /** What [view] shows now, drawn into a bitmap of its size. */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

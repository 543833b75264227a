/*
 * Encodes the contents with ZXing at size by size, then paints each matrix bit into an ARGB pixel
 * array, with set bits black and the others white.
 */
package common

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/** Draws a barcode (ZXing) as a square black-on-white bitmap. */
object QrCodeEncoder {
    @JvmStatic
    @Throws(WriterException::class)
    fun encodeAsBitmap(contents: String, format: BarcodeFormat, size: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(contents, format, size, size)
        // The matrix's own width and height, not the requested size, set the pixel count and the
        // bitmap dimensions.
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                // The array is row-major, so in a 10-wide matrix the point at x 3, y 2 lands at
                // index 23.
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}

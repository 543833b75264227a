package common

import android.graphics.Bitmap

/** Scales a captured photo so that its longer side is 1200 px, keeping its aspect ratio. */
object BitmapScaler {
    private const val LONG_SIDE = 1200

    @JvmStatic
    fun scale(bitmap: Bitmap): Bitmap {
        val ratio = bitmap.width.toDouble() / bitmap.height.toDouble()
        val width: Int
        val height: Int
        if (bitmap.height > bitmap.width) {
            height = LONG_SIDE
            width = (height * ratio).toInt()
        } else {
            width = LONG_SIDE
            height = (width / ratio).toInt()
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false)
    }
}

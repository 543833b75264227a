package common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

class DrawableUtils private constructor() {
    /** The drawable drawn at its own size (a BitmapDrawable gives its bitmap). */
    fun toBitmap(drawable: Drawable): Bitmap = drawable.toBitmap()

    companion object {
        @JvmStatic
        val instance = DrawableUtils()
    }
}

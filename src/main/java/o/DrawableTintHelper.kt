package o

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Tints a drawable with one colour. */
object DrawableTintHelper {
    @JvmStatic
    fun tint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
}

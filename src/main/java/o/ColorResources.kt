package o

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import com.google.android.material.resources.MaterialResources

/** Colour state lists read from styled attributes; an unset one is transparent. */
object ColorResources {
    @JvmStatic
    fun getColorStateList(context: Context, attributes: TypedArray, index: Int): ColorStateList =
        MaterialResources.getColorStateList(context, attributes, index) ?: ColorStateList.valueOf(Color.TRANSPARENT)
}

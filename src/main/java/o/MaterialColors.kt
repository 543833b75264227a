package o

import android.graphics.Color

/** A fixed palette of material colours; a key always gets the same colour of it. */
class MaterialColors private constructor(private val palette: IntArray) {

    /** The palette colour of [key] (by its hash); a null key gets the first colour. */
    fun colorFor(key: Any?): Int = palette[Math.floorMod(key?.hashCode() ?: 0, palette.size)]

    companion object {
        @JvmField
        val shared = MaterialColors(
            intArrayOf(
                Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
                Color.parseColor("#673AB7"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
                Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"),
                Color.parseColor("#4CAF50"), Color.parseColor("#8BC34A"), Color.parseColor("#CDDC39"),
                Color.parseColor("#FFC107"), Color.parseColor("#FF9800"), Color.parseColor("#FF5722"),
                Color.parseColor("#795548"), Color.parseColor("#607D8B")
            )
        )
    }
}

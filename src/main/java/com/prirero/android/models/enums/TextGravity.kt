package com.prirero.android.models.enums

import android.view.Gravity

/** Horizontal text alignment as theme data names it ("left", "center", "right"). */
enum class TextGravity(private val dbString: String, private val gravity: Int) {
    LEFT("left", Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER("center", Gravity.CENTER),
    RIGHT("right", Gravity.END or Gravity.CENTER_VERTICAL),
    UNDEFINED("", Gravity.NO_GRAVITY);

    fun getGravity(): Int = gravity

    companion object {
        /** An unknown or missing name gives UNDEFINED. */
        @JvmStatic
        fun fromDbStrig(value: String?): TextGravity =
            values().firstOrNull { it != UNDEFINED && it.dbString.equals(value?.trim(), ignoreCase = true) } ?: UNDEFINED
    }
}

package com.prirero.android.models.enums

import android.widget.RelativeLayout

/** Vertical alignment in a RelativeLayout as theme data names it ("top", "center", "bottom"). */
enum class VerticalGravity(private val dbString: String, private val alignmentRule: Int) {
    TOP("top", RelativeLayout.ALIGN_PARENT_TOP),
    CENTER("center", RelativeLayout.CENTER_VERTICAL),
    BOTTOM("bottom", RelativeLayout.ALIGN_PARENT_BOTTOM);

    fun getAlignmentRule(): Int = alignmentRule

    companion object {
        /** An unknown or missing name gives TOP, a RelativeLayout child's own place. */
        @JvmStatic
        fun fromDbStrig(value: String?): VerticalGravity =
            values().firstOrNull { it.dbString.equals(value?.trim(), ignoreCase = true) } ?: TOP
    }
}

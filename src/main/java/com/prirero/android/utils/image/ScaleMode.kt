package com.prirero.android.utils.image

import android.widget.ImageView

/**
 * How an image fills its view, named in NavDoc and row data by the lower-case name of the matching
 * [ImageView.ScaleType] ("center_crop", "fit_xy", ...); an unknown or missing name gives FIT_CENTER.
 */
enum class ScaleMode(val scaleType: ImageView.ScaleType) {
    MATRIX(ImageView.ScaleType.MATRIX),
    FIT_XY(ImageView.ScaleType.FIT_XY),
    FIT_START(ImageView.ScaleType.FIT_START),
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    FIT_END(ImageView.ScaleType.FIT_END),
    CENTER(ImageView.ScaleType.CENTER),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    companion object {
        @JvmStatic
        fun fromName(name: String?): ScaleMode =
            values().firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) } ?: FIT_CENTER

        @JvmStatic
        fun fromString(name: String?): ScaleMode = fromName(name)
    }
}

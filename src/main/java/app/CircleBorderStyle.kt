/*
 * Border thickness in dp and color int for a circular outline.
 */
package app

import androidx.annotation.ColorInt

data class CircleBorderStyle(
    val strokeWidthInDp: Int = 2,
    @ColorInt
    val borderColor: Int = -16777216
)

/*
 * Turns integer alignment codes into Layout.Alignment values. The left and right constants are
 * resolved once, when the object is first initialised, and each call then only does a constant
 * lookup.
 */
package o

import android.text.Layout

object TextAlignmentMapper {

    // ALIGN_LEFT and ALIGN_RIGHT are looked up by name; ALIGN_NORMAL stands in for any that is missing.
    private val leftAlignment: Layout.Alignment
    private val rightAlignment: Layout.Alignment

    init {
        var left: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
        var right: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
        for (alignment in Layout.Alignment.values()) {
            when {
                alignment.name == "ALIGN_LEFT" -> left = alignment
                alignment.name == "ALIGN_RIGHT" -> right = alignment
            }
        }
        leftAlignment = left
        rightAlignment = right
    }

    /**
     * Codes 0 to 4 give normal, opposite, center, left and right. Any other code, negative ones
     * included, falls back to ALIGN_NORMAL; for example, 7 gives ALIGN_NORMAL.
     */
    fun toAlignment(alignment: Int): Layout.Alignment {
        return when (alignment) {
            0 -> Layout.Alignment.ALIGN_NORMAL
            2 -> Layout.Alignment.ALIGN_CENTER
            1 -> Layout.Alignment.ALIGN_OPPOSITE
            3 -> leftAlignment
            4 -> rightAlignment
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }
}

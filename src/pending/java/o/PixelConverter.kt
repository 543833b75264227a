/*
 * Converts between dp, sp and pixels using a font scale and a density. roundToPxOf returns
 * Int.MAX_VALUE for an infinite pixel value and otherwise rounds to the nearest integer. spToPxOf
 * unpacks the value and multiplies it by font scale and density.
 */
package o

import kotlin.math.roundToInt

public interface PixelConverter {
    public fun fontScale(): Float
    public fun density(): Float
    public fun toPx(dp: Float): Float
    public fun toPx(sp: Long): Float
    public fun roundToPx(dp: Float): Int
    public fun toDp(px: Int): Float
    public class Converters {
        @JvmField
        public val nodes: List<PathNode> = ArrayList()

        public companion object {
            @JvmStatic
            public fun roundToPxOf(converter: PixelConverter, dp: Float): Int {
                val converted = converter.toPx(dp)
                // For example, 2.6f px rounds to 3.
                return if (converted.isInfinite()) Int.MAX_VALUE else converted.roundToInt()
            }

            @JvmStatic
            public fun spToPxOf(converter: PixelConverter, sp: Long): Float {
                val type = TextUnitPacking.type(sp)
                val spType = AutofillType.sp()
                // Only a packed unit of type sp is accepted; any other type throws.
                if (AutofillType.sameType(type, spType)) {
                    // For example, a value of 2 with font scale 1.5 and density 2 gives 6 px.
                    return TextUnitPacking.value(sp) * converter.fontScale() * converter.density()
                } else {
                    throw IllegalStateException("Only Sp can convert to Px")
                }
            }

        }
    }
}

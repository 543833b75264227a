/*
 * Provides the fixed arrange step for the default row policy by handing the sizes, layout
 * direction and output array to the default arrangement, with density as receiver.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

object RowMeasureLambda :
    Function5<Int, IntArray, LayoutDirection, DisplayDensity, IntArray, Unit> {
    override fun invoke(
        totalSize: Int,
        size: IntArray,
        layoutDirection: LayoutDirection,
        density: DisplayDensity,
        outPosition: IntArray
    ) {
        with(LayoutDefaults.defaultArrangement()) {
            density.arrange(totalSize, size, layoutDirection, outPosition)
        }
    }
}

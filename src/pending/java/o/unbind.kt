/*
 * Supplies a horizontal row measure policy that is remembered per arrangement and vertical
 * alignment. When both arguments equal the defaults, one shared policy is returned. Otherwise a
 * new policy wraps the given arrangement in a lambda.
 */
package o

import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.foundation.layout.SizeMode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object RowPolicies {

    /**
     * Kotlin builds this once, when RowPolicies is first used, so every default row shares one
     * instance. It uses the stateless RowMeasureLambda instead of a lambda that captures values.
     */
    private val defaultPolicy = run {
        val arrangement = LayoutDefaults.defaultArrangement()
        val arrangementSpacing = arrangement.spacing
        MeasurePolicies.rowMeasurePolicy(
            orientation = LayoutOrientation.Horizontal,
            arrange = RowMeasureLambda,
            spacing = arrangementSpacing,
            SizeMode.Wrap,
            verticalAlignment = CrossAxisPlacement.VerticalPlacement(AlignmentHolder.CenterVertically())
        )
    }

    // Reuses the shared default policy when both arguments are the defaults.
    @JvmStatic
    @Composable
    fun rememberRowMeasurePolicy(
        horizontalArrangement: LayoutDefaults.Arrangement,
        verticalAlignment: AlignmentHolder.Vertical
    ): ContextProvider {
        // remember recomputes only when either key changes, so a recomposition with the same
        // arguments keeps the same policy object.
        return remember(
            horizontalArrangement,
            verticalAlignment
        ) {
            if (
                horizontalArrangement == LayoutDefaults.defaultArrangement() &&
                verticalAlignment == AlignmentHolder.CenterVertically()
            ) {
                defaultPolicy
            } else {
                val arrangementSpacing = horizontalArrangement.spacing
                // The arrange lambda captures horizontalArrangement, so each distinct arrangement
                // gets its own policy.
                MeasurePolicies.rowMeasurePolicy(
                    orientation = LayoutOrientation.Horizontal,
                    arrange = { totalSize, size, layoutDirection, density, outPositions ->
                        with(horizontalArrangement) {
                            density.arrange(totalSize, size, layoutDirection, outPositions)
                        }
                    },
                    spacing = arrangementSpacing,
                    SizeMode.Wrap,
                    verticalAlignment = CrossAxisPlacement.VerticalPlacement(verticalAlignment)
                )
            }
        }
    }

}

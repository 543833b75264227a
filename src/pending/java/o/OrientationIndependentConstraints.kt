/*
 * Converts packed Long constraints into main-axis and cross-axis bounds, and converts them back.
 * The private constructor reads width or height through PackedConstraints depending on
 * orientation. The public constructor takes an extra byte and delegates to it. encode rebuilds a
 * packed value through PackedConstraintsFactory, ordering the axes by the orientation passed in.
 */
package o

import androidx.compose.foundation.layout.LayoutOrientation

/**
 * Presents packed constraints in an orientation independent way, exposing main axis
 * (H: width, V: height) and cross axis sizes rather than min/max constraints per width/height.
 */
data class OrientationIndependentConstraints(
    internal val mainAxisMin: Int,
    internal val mainAxisMax: Int,
    internal val crossAxisMin: Int,
    internal val crossAxisMax: Int
) {
    /**
     * Under Horizontal, the main axis is width and the cross axis is height; any other orientation
     * swaps them.
     */
    private constructor(constraints: Long, orientation: LayoutOrientation) : this(
        mainAxisMin = if (orientation == LayoutOrientation.Horizontal) PackedConstraints.minWidth(constraints) else PackedConstraints.minHeight(constraints),
        mainAxisMax = if (orientation == LayoutOrientation.Horizontal) PackedConstraints.maxWidth(constraints) else PackedConstraints.maxHeight(constraints),
        crossAxisMin = if (orientation == LayoutOrientation.Horizontal) PackedConstraints.minHeight(constraints) else PackedConstraints.minWidth(constraints),
        crossAxisMax = if (orientation == LayoutOrientation.Horizontal) PackedConstraints.maxHeight(constraints) else PackedConstraints.maxWidth(constraints)
    )

    /**
     * The byte argument is unused; the constructor only forwards the constraints and orientation.
     */
    constructor(constraints: Long, orientation: LayoutOrientation, marker: Byte) : this(constraints, orientation)

    /**
     * Horizontal passes the main-axis bounds first, while other orientations pass the cross-axis
     * bounds first. This mirrors the swap in the private constructor, so encoding with the same
     * orientation lines up with how the values were read.
     */
    fun encode(orientation: LayoutOrientation): Long {
        return if (orientation == LayoutOrientation.Horizontal) {
            PackedConstraintsFactory
                .create(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
        } else {
            PackedConstraintsFactory
                .create(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
        }
    }
}

/*
 * Implements IntrinsicSizePolicy by measuring the child's minimum intrinsic width. That width is
 * used both as the fixed content width and as the reported maximum intrinsic width. The minimum
 * width and both heights are forwarded to the measurable unchanged.
 */
package o

/** Fixes the content width to the measurable's minimum intrinsic width. */
object MinIntrinsicWidthPolicy : IntrinsicSizePolicy {
    override val enforceIncoming: Boolean
        get() = true

    override fun calculateContentConstraints(
        measureProvider: MeasureProvider,
        measurable: IntrinsicMeasurable,
        constraints: Long,
    ): Long {
        // The packed Long constraints are reduced by ConstraintUtils.toMeasureWidth to the Int
        // argument that the child's intrinsic query takes.
        val width = measurable.minIntrinsicWidth(ConstraintUtils.toMeasureWidth(constraints))
        return ConstraintUtils.fixedWidth(width)
    }

    override fun maxIntrinsicWidth(
        receiver: MeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        // Reports the minimum intrinsic width as the maximum, so the min and max widths always
        // agree.
        return measurable.minIntrinsicWidth(height)
    }

    override fun maxIntrinsicHeight(
        receiver: MeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        return measurable.maxIntrinsicHeight(width)
    }

    override fun minIntrinsicWidth(
        receiver: MeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        return measurable.minIntrinsicWidth(height)
    }

    override fun minIntrinsicHeight(
        receiver: MeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        return measurable.minIntrinsicHeight(width)
    }
}

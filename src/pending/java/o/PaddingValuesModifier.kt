/*
 * Layout modifier that insets its single child by the four values of a PaddingValues, resolving
 * left and right against the current layout direction. measure checks that all four are
 * non-negative and measures the child with constraints adjusted by the summed padding. It then
 * sizes the layout as child plus padding, clamped to the incoming constraints, and places the
 * child at the left and top offset. Intrinsic sizes are delegated to MeasuringIntrinsics with this
 * modifier, and equality depends only on the padding values.
 */
package o

import androidx.compose.ui.layout.MeasuringIntrinsics
import kotlin.ranges.coerceIn

internal class PaddingValuesModifier(
    val paddingValues: PaddingValues,
    inspectorInfo: IntrinsicMinMax.InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), LayoutModifier {
    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        MeasuringIntrinsics.write(this@PaddingValuesModifier, this, measurable, height)

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        MeasuringIntrinsics.AudioAttributesCompatParcelizer(this@PaddingValuesModifier, this, measurable, width)

    /**
     * The fold and any methods treat this modifier as a single element, so chains see it exactly
     * once.
     */
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        operation(initial, this)

    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean =
        predicate(this)

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        MeasuringIntrinsics.read(this@PaddingValuesModifier, this, measurable, width)

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        MeasuringIntrinsics.IconCompatParcelizer(this@PaddingValuesModifier, this, measurable, height)

    override fun <R> foldOut(initial: R, operation: (Modifier.Element, R) -> R): R =
        operation(this, initial)

    override fun then(other: Modifier): Modifier =
        Modifier.Defaults.then(this, other)

    /**
     * Hash and equality use only paddingValues, so two instances with equal padding but different
     * inspector info compare equal.
     */
    override fun hashCode(): Int = paddingValues.hashCode()

    override fun equals(other: Any?): Boolean {
        val cases = other as? PaddingValuesModifier ?: return false
        return paddingValues == cases.paddingValues
    }

    override fun MeasureScope.measure(
        measurable: IntrinsicMeasurable,
        constraints: Long
    ): MeasureResult {
        // Any negative side fails this require with an IllegalArgumentException before anything is
        // measured.
        require(Dimension.compare(paddingValues.calculateLeftPadding(layoutDirection), Dimension.of(0f)) >= 0 && Dimension.compare(paddingValues.calculateTopPadding(), Dimension.of(0f)) >= 0 && Dimension.compare(paddingValues.calculateRightPadding(layoutDirection), Dimension.of(0f)) >= 0 && Dimension.compare(paddingValues.calculateBottomPadding(), Dimension.of(0f)) >= 0) { 
            "Padding must be non-negative"
         }
        val horizontal = this@measure.roundToPx(paddingValues.calculateLeftPadding(layoutDirection)) + this@measure.roundToPx(paddingValues.calculateRightPadding(layoutDirection))
        val vertical = this@measure.roundToPx(paddingValues.calculateTopPadding()) + this@measure.roundToPx(paddingValues.calculateBottomPadding())
        val placeable = measurable.measure(ConstraintUtils.deflate(constraints, -horizontal, -vertical))
        // Example: left 8 and right 8 px, top 4 and bottom 4 px, and a 100x50 child give 116x58
        // before clamping, with the child placed at (8, 4).
        val width = placeable.width + horizontal
        val height = placeable.height + vertical
        return this@measure.layout(width.coerceIn(ConstraintsEncoder.minWidth(constraints), ConstraintsEncoder.maxWidth(constraints)), height.coerceIn(ConstraintsEncoder.minHeight(constraints), ConstraintsEncoder.maxHeight(constraints)), emptyMap()) {
            placeable.placeRelative(this@measure.roundToPx(paddingValues.calculateLeftPadding(layoutDirection)), this@measure.roundToPx(paddingValues.calculateTopPadding()))
         }
    }
}

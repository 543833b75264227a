/*
 * Measures a layout against packed constraints, caching one layoutResult per layout direction.
 * updateLayoutDirection rebuilds that result only when none exists or the direction changed.
 * measure either reuses prevResult, when AudioAttributesImplApi21Parcelizer.read reports its
 * inputs unchanged, or runs measureInternal on the current fields. Both branches round the
 * measured sizes up, pack them into a long and pass that with the constraints to
 * MediaBrowserCompat$ItemReceiver.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.ceil

/**
 * Measures a layout from its inputs, keeping the intrinsics computed for the last layout direction.
 */
class LayoutMeasurer(
    internal val oldLayoutInfo: `ComposerImpl$startProviders$currentProviders$1`,
    internal val invalidationState: InvalidationResult,
    internal val maxLines: Int,
    internal val softWrap: Boolean,
    internal val snapshotReadOnlyId: Int,
    internal val density: `InspectionTablesKt$LocalInspectionTables$1`,
    private val fontFamilyResolver: `ComposableLambdaImpl$invoke$13`.IconCompatParcelizer,
    internal val scopedResources: List<`ComposerImpl$startProviders$currentProviders$1`.IconCompatParcelizer<`ComposerKt$startRootGroup$1`>>
) {
    /**
     * Records the direction that layoutResult was built for; it is null until the first
     * updateLayoutDirection.
     */
    private var layoutDirection: LayoutDirection? = null
    internal var layoutResult: `ComposerImpl$start$2`? = null

    init {
        // Construction throws an IllegalStateException when maxLines is zero or negative.
        check(maxLines > 0)
    }

    fun updateLayoutDirection(layoutDirection: LayoutDirection) {
        var newLayoutResult = layoutResult
        // Two calls with the same direction build once, and switching from Ltr to Rtl rebuilds. In
        // both cases layoutResult is non-null afterwards.
        if (newLayoutResult == null || layoutDirection != this.layoutDirection) {
            this.layoutDirection = layoutDirection
            // The direction is folded into a copy of invalidationState before the new result is
            // built from it.
            val newInvalidationState = `Latch$await$2$2`.IconCompatParcelizer(
                invalidationState, layoutDirection
            )
            newLayoutResult = `ComposerImpl$start$2`(
                oldLayoutInfo,
                newInvalidationState,
                scopedResources,
                density,
                fontFamilyResolver
            )
        }
        layoutResult = newLayoutResult
    }

    private fun measureInternal(
        constraints: Long,
        layoutDirection: LayoutDirection
    ): `SaversKt$BaselineShiftSaver$2` {
        updateLayoutDirection(layoutDirection)
        // minConstraint and widthBound are both read from the packed constraints.
        val minConstraint = `CombinedModifier$toString$1`.AudioAttributesImplApi26Parcelizer(constraints).toFloat()
        // canSetWidthBounds holds when softWrap is set or RemoteActionCompatParcelizer accepts
        // snapshotReadOnlyId with the current read().
        val canSetWidthBounds = softWrap || `SnapshotKt$takeNewSnapshot$1`.RemoteActionCompatParcelizer(
            snapshotReadOnlyId,
            `SnapshotKt$takeNewSnapshot$1`.read()
        )
        // Without both canSetWidthBounds and the constraints check, the width is unbounded.
        val widthBound = if (canSetWidthBounds && `CombinedModifier$toString$1`.AudioAttributesCompatParcelizer(constraints)) {
            `CombinedModifier$toString$1`.AudioAttributesImplBaseParcelizer(constraints).toFloat()
        } else {
            Float.POSITIVE_INFINITY
        }
        // Example: with softWrap false and the snapshot check true, the layout gets 1 line; every
        // other combination gets maxLines.
        val calculatedMaxLines = if (softWrap || !`SnapshotKt$takeNewSnapshot$1`.RemoteActionCompatParcelizer(
                snapshotReadOnlyId,
                `SnapshotKt$takeNewSnapshot$1`.read()
            )
        ) {
            maxLines
        } else {
            1
        }

        // Example: with min 0 and bound 200, a value of 350 becomes 200; with an infinite bound it
        // stays 350. coerceIn throws if minConstraint exceeds widthBound.
        val finalWidthBound = if (minConstraint == widthBound) {
            widthBound
        } else {
            ((layoutResult
                ?: error("layoutForIntrinsics must be called first")).AudioAttributesCompatParcelizer.value as Number)
                .toFloat()
                .coerceIn(
                    minConstraint,
                    widthBound
                )
        }

        return `SaversKt$BaselineShiftSaver$2`(
            layoutResult ?: error("layoutForIntrinsics must be called first"),
            calculatedMaxLines,
            `SnapshotKt$takeNewSnapshot$1`.RemoteActionCompatParcelizer(
                snapshotReadOnlyId,
                `SnapshotKt$takeNewSnapshot$1`.read()
            ),
            finalWidthBound
        )
    }

    fun measure(
        constraints: Long,
        layoutDirection: LayoutDirection,
        prevResult: `Pending$keyMap$2`?
    ): `Pending$keyMap$2` {
        // The previous result is compared against every constructor input plus this call's
        // direction and constraints.
        return if (prevResult != null && AudioAttributesImplApi21Parcelizer.read(
                prevResult,
                oldLayoutInfo,
                this@LayoutMeasurer.invalidationState,
                this@LayoutMeasurer.scopedResources,
                this@LayoutMeasurer.maxLines,
                this@LayoutMeasurer.softWrap,
                this@LayoutMeasurer.snapshotReadOnlyId,
                density,
                layoutDirection,
                this@LayoutMeasurer.fontFamilyResolver,
                constraints
            )
        ) {
            // Reuse the previous result when its inputs still match.

            // Return input that matches the given constraints.
            val newInput = `CompositionLocalKt$CompositionLocalProvider$1`.RemoteActionCompatParcelizer(
                prevResult.AudioAttributesCompatParcelizer,
                this@LayoutMeasurer.invalidationState,
                constraints
            )

            // The earlier measurement is reused as is, with no call to measureInternal.
            val prevResultMeasured = prevResult.write

            // The two rounded-up sizes are packed into one long, newHeight in the high 32 bits.
            val newHeight = ceil(prevResultMeasured.`MediaBrowserCompat$CustomActionResultReceiver`).toInt()
            // Example: width 10.2 and height 20.5 round up to 11 and 21, giving 21 * 2^32 + 11.
            // The mask keeps a negative width from filling the high half with sign bits.
            val calculatedCoercedConstraints = AudioAttributesImplApi21Parcelizer.`MediaBrowserCompat$ItemReceiver`(
                constraints,
                `DrawModifierKt$drawBehind$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(
                    (ceil(prevResultMeasured.RemoteActionCompatParcelizer).toInt().toLong() and 0xffffffffL) or
                        (newHeight.toLong() shl 32)
                )
            )

            `Pending$keyMap$2`(
                newInput,
                prevResultMeasured,
                calculatedCoercedConstraints
            )
        } else {
            // The full measurement runs only when there is no prevResult or its inputs differ.
            val result = measureInternal(constraints, layoutDirection)
            val newHeight = ceil(result.`MediaBrowserCompat$CustomActionResultReceiver`).toInt()
            val calculatedCoercedConstraints = AudioAttributesImplApi21Parcelizer.`MediaBrowserCompat$ItemReceiver`(
                constraints,
                `DrawModifierKt$drawBehind$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(
                    (ceil(result.RemoteActionCompatParcelizer).toInt().toLong() and 0xffffffffL) or
                        (newHeight.toLong() shl 32)
                )
            )
            // The input records all current parameters, so a later call can pass this result back
            // as prevResult.
            `Pending$keyMap$2`(
                `CompositionLocalKt$CompositionLocalProvider$1`(
                    oldLayoutInfo,
                    invalidationState,
                    scopedResources,
                    maxLines,
                    softWrap,
                    snapshotReadOnlyId,
                    density,
                    layoutDirection,
                    fontFamilyResolver,
                    constraints
                ),
                result,
                calculatedCoercedConstraints
            )
        }
    }

    /**
     * This overload passes no prevResult, so it always measures afresh.
     */
    fun measure(
        constraints: Long,
        layoutDirection: LayoutDirection
    ) = measure(constraints, layoutDirection, null)

    companion object
}

/*
 * Places a placeable through FabPlacementScope.Placeable.place, choosing two offsets from whether
 * the content is a ScrimDismissAction and whether position is specified.
 */
package o

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class LayoutPlacementLambda(private val content: ModalDrawerContent, private val position: Float, private val startOffset: Int, private val endOffset: Int, private val margin: Int, private val fabPlacementScope: FabPlacementScope, private val width: Int) : Lambda<Unit>(1), Function1<FabPlacementScope.Placeable, Unit> {
    override fun invoke(placement: FabPlacementScope.Placeable) {
        // A ScrimDismissAction gets 0 for the first offset and a computed second offset; any other
        // content gets the reverse. An unspecified position falls back to the far edge minus
        // margin and FAB size.
        var startPosition = if (this.content is ScrimDismissAction) 0 else if (!Dp.areEqual(position, Dp.unspecified())) startOffset else endOffset - margin - this.fabPlacementScope.fabWidth
        var fabEndPadding = if (this.content is ScrimDismissAction) (if (!Dp.areEqual(this.position, Dp.unspecified())) this.startOffset else this.width - this.margin - this.fabPlacementScope.fabHeight) else 0
        FabPlacementScope.Placeable.place(placement, this.fabPlacementScope, startPosition, fabEndPadding, null)
    }
}

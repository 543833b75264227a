/*
 * Fills the lazy list scope with one entry per diagnostics item and uses ItemsContent to draw each
 * row.
 */
package o

import kotlin.Lazy
import kotlin.jvm.functions.Function1

internal class LazyColumnBuilder(
    private val itemsState: `DragGestureDetectorKt$detectDragGesturesAfterLongPress$5`<List<DiagnosticsItem>>,
    private val fragment: DiagnosticsFragment,
    private val viewModel: Lazy<DiagnosticsViewModel>,
) :
    Function1<_checkBinaryWrite, Unit> {

    override fun invoke(scope: _checkBinaryWrite) {
        // The list is read from the state only once, so the count given to the scope and the list
        // that ItemsContent indexes come from the same snapshot.
        val items = ListContent.itemsOf(itemsState)
        val owner = fragment
        val lazyViewModel = viewModel
        val size = items.size

        val itemContent = ItemsContent(
            items,
            owner,
            lazyViewModel,
        )
        val composableItemContent = `TapGestureDetectorKt$detectTapAndPress$2$1$1$1`(-985537599, true)
        composableItemContent.write(itemContent)

        scope.IconCompatParcelizer(
            size,
            null,
            composableItemContent,
        )
    }
}

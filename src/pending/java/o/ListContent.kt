/*
 * Builds the screen's content slot. It starts event handling through CollectLoader, turns the view
 * model's items into a composition state and lays them out with LazyColumnBuilder. The same lazy
 * view model, scaffold state and fragment are passed to each helper, so all of them work against
 * one view model and one scaffold state.
 */
package o

import kotlin.Lazy
import kotlin.jvm.functions.Function3

internal class ListContent(
    private val viewModel: Lazy<DiagnosticsViewModel>,
    private val scaffoldState: `MaterialThemeKt$MaterialTheme$2`,
    private val fragment: DiagnosticsFragment,
) :
    Function3<getValueAsBoolean, `BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(innerPadding: getValueAsBoolean, composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        if ((changed and 81) == 16 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            // CollectLoader is passed here as the suspending block, together with the constant
            // true, and this is how view model events reach LoaderEmitter.
            `ClickableKt$clickable_XHw0xAI$$inlined$debugInspectorInfo$1`.read(
                true,
                CollectLoader(
                    viewModel,
                    scaffoldState,
                    fragment,
                ),
                composer,
            )

            // LazyColumnBuilder reads the state returned here through itemsOf, so the rows follow
            // the view model's items.
            val itemsState = `DragGestureDetectorKt$awaitVerticalTouchSlopOrCancellation$1`.write(
                ViewModelContent.viewModelOf(viewModel).items,
                composer,
            )

            `PreviewView$StreamState`.RemoteActionCompatParcelizer(
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                LazyColumnBuilder(
                    itemsState,
                    fragment,
                    viewModel,
                ),
                composer,
                0,
                127,
            )
        }
    }

    companion object {

        /**
         * Returns the list that the state currently holds.
         */
        fun itemsOf(state: `DragGestureDetectorKt$detectDragGesturesAfterLongPress$5`<List<DiagnosticsItem>>): List<DiagnosticsItem> =
            state.IconCompatParcelizer()
    }
}

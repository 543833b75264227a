/*
 * Renders one row of the diagnostics list. It takes the entry at the given index, casts it to
 * DiagnosticsItem and passes it with the resolved view model to the fragment's ItemRow, unless the
 * dirty flags allow the row to be skipped.
 */
package o

import kotlin.Lazy
import kotlin.jvm.functions.Function4

class ItemsContent(
    private val items: List<*>,
    private val fragment: DiagnosticsFragment,
    private val viewModel: Lazy<DiagnosticsViewModel>,
) :
    Function4<hasTokenId, Int, `BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(scope: hasTokenId, index: Int, composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        // Work out which of the scope and index changed since the last composition.
        var dirty = changed
        if ((changed and 14) == 0) {
            dirty = (if (composer.write(scope)) 4 else 2) or changed
        }

        if ((changed and 112) == 0) {
            dirty = dirty or if (composer.RemoteActionCompatParcelizer(index)) 32 else 16
        }

        // Skipping needs the masked flags to equal 146. For example, changed 128 plus 2 for an
        // unchanged scope and 16 for an unchanged index gives 146, and 146 and 731 is still 146.
        if ((dirty and 731) == 146 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            val item = items[index] as DiagnosticsItem

            fragment.ItemRow(
                item,
                ViewModelContent.viewModelOf(viewModel),
                composer,
                72,
            )
        }
    }
}

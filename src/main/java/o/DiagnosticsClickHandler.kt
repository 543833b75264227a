package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlin.Unit
import o.DiagnosticsRow as DiagnosticsEntry
import kotlin.jvm.functions.Function1

/**
 * Sends a click action for the entry to the view model.
 */
class DiagnosticsClickHandler(
    private val viewModel: DiagnosticsViewModel,
    private val entry: DiagnosticsEntry,
) : Function1<DiagnosticsKey, Unit> {
    /**
     * Each handler is bound to one entry, and the action carries that entry's id.
     */
    override fun invoke(it: DiagnosticsKey) {
        viewModel.onAction(EntryClickedAction(entry.key))
    }
}

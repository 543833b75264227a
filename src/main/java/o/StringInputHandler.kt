package o

import kotlin.Unit
import o.DiagnosticsRow as DiagnosticsEntry
import kotlin.jvm.functions.Function1

/**
 * Passes text entered for the entry on to the view model.
 */
class StringInputHandler(
    private val viewModel: DiagnosticsViewModel,
    private val entry: DiagnosticsEntry,
) : Function1<String, Unit> {
    /**
     * Sends the full text on each call, paired with the bound entry's id.
     */
    override fun invoke(text: String) {
        viewModel.onAction(EntryTextAction(entry.key, text))
    }
}

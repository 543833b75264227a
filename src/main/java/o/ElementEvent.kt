package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

/** An input on a diagnostics row, handed to DiagnosticsViewModel.onAction. */
abstract class ElementEvent

/** A tap on a clickable row. */
data class EntryClickedAction(val key: DiagnosticsKey) : ElementEvent()

/** A value chosen or typed for a row. */
data class EntryTextAction(val key: DiagnosticsKey, val value: String) : ElementEvent()

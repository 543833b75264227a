/*
 * Pairs a diagnostics key with a boolean toggle value as an ElementEvent.
 */
package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

data class ElementToggleIntent(val key: DiagnosticsKey, val toggleValue: Boolean) : ElementEvent()

/*
 * Models diagnostics rows as a closed sealed hierarchy whose data-class variants each carry a
 * DiagnosticsKey plus the text, checked flag or list of choices that kind of row shows.
 */
package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

sealed class DiagnosticsRow(open val key: DiagnosticsKey) {

	data class DataRow(override val key: DiagnosticsKey, val title: String, val value: String): DiagnosticsRow(key)

	data class ClickableRow(override val key: DiagnosticsKey, val value: String): DiagnosticsRow(key)

	data class CheckableRow(override val key: DiagnosticsKey, val value: String, val isChecked: Boolean): DiagnosticsRow(key)

	data class DropdownRow(override val key: DiagnosticsKey, val title: String, val selectedValue: String, val possibleValues: List<String>): DiagnosticsRow(key)
}

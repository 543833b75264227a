/*
 * Shows a diagnostics screen built with Compose: the activity sets its content inside AppTheme and
 * passes itself to DiagnosticsScreen. The row composables draw each DiagnosticsRow by kind, and
 * DiagnosticsInputRow picks the composable for each row and wires its callbacks to the view model.
 * Clicks go through DiagnosticsClickHandler, dropdown picks through StringInputHandler, and
 * toggles are sent to onAction as an ElementToggleIntent. Every row is drawn through BaseRow,
 * which sets the shared padding and makes the row clickable when it has a callback.
 * openDestination starts an outside screen for a Destination.
 */
package o

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.Container as AppTheme
import app.DiagnosticsSection
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import o.App as AppContextHolder

class DiagnosticsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                DiagnosticsScreen(this)
            }
        }
    }

    @Composable
    fun DiagnosticsSectionView(diagnosticsSection: DiagnosticsSection, viewModel: DiagnosticsViewModel) {
        // Draws a raised full-width card with 16dp side and 8dp top and bottom margins;
        // ComposeBodyContent draws what goes inside it.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            elevation = 4.dp
        ) {
            ComposeBodyContent(section = diagnosticsSection , viewModel = viewModel)
        }
    }

    // Row that is only clickable when an onClick is given
    @Composable
    fun BaseRow(onClick: (() -> Unit)? = null, content: @Composable RowScope.() -> Unit) {
        // clickable comes before padding, so the whole padded area takes the touch and shows the
        // ripple, not just the content.
        Row(
            modifier = Modifier
                .clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
                .padding(8.dp)
                .fillMaxWidth(),
            content = content
        )
    }

    @Composable
    fun ClickableRow(
        row: DiagnosticsRow.ClickableRow,
        onClick: (DiagnosticsKey) -> Unit = {},
    ) {
        // A tap reports the row's key rather than its text; the default callback ignores it.
        BaseRow(
            onClick = { onClick(row.key) },
            content = {
                Text(text = row.value)
            }
        )
    }

    @Composable
    fun InfoRow(row: DiagnosticsRow.DataRow) {
        // No onClick is given, so this row shows the title and value side by side and does not
        // respond to taps.
        BaseRow(
            content = {
                Text(text = row.title)
                Text(text = row.value)
            }
        )
    }

    @Composable
    fun ToggleRow(
        row: DiagnosticsRow.CheckableRow,
        onCheckedChange: (Boolean) -> Unit = {},
    ) {
        // The Switch gets a null callback, so only the row handles taps and sends the opposite of
        // the current state (isChecked true sends false). The switch only shows row.isChecked, so
        // it moves only when a row with the new state comes back.
        BaseRow(
            onClick = { onCheckedChange(!row.isChecked) },
            content = {
                Text(text = row.value)
                Switch(
                    checked = row.isChecked,
                    onCheckedChange = null
                )
            }
        )
    }

    @Composable
    fun SelectionRow(
        row: DiagnosticsRow.DropdownRow,
        onItemSelected: (String) -> Unit,
    ) {
        // The state is keyed on row.key, so a different row drawn in the same place starts closed,
        // while the same row keeps its state across recompositions.
        var expanded by remember(row.key) { mutableStateOf(false) }

        BaseRow(
            onClick = { expanded = true },
            content = {
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                ) {
                    // Each option's ActionText returns its own label, so the selected value passed
                    // on is the option string itself.
                    row.possibleValues.forEach { option ->
                        ActionText(
                            text = option,
                            onClick = { selected ->
                                expanded = false
                                onItemSelected(selected)
                            }
                        )
                    }
                }
                // Selected Option Display
                Text(
                    text = row.selectedValue,
                    modifier = Modifier
                        .padding(8.dp)
                )
            }
        )
    }

    @Composable
    fun ActionText(text: String, onClick: (String) -> Unit) {
        // The padding sits inside clickable, so the 8dp margin also responds to taps.
        Text(
            text = text,
            modifier = Modifier
                .clickable { onClick(text) }
                .padding(8.dp)
        )
    }

    @Composable
    fun DiagnosticsInputRow(
        input: DiagnosticsRow,
        viewModel: DiagnosticsViewModel
    ) {
        // Row kinds not listed below draw nothing.
        when (input) {
            is DiagnosticsRow.ClickableRow -> {
                // A handler is built from the view model and this row on each composition; its
                // invoke gets the clicked key.
                ClickableRow(
                    row = input,
                    onClick = DiagnosticsClickHandler(viewModel, input)::invoke
                )
            }
            is DiagnosticsRow.DataRow -> {
                InfoRow(row = input)
            }
            is DiagnosticsRow.DropdownRow -> {
                SelectionRow(
                    row = input,
                    onItemSelected = StringInputHandler(viewModel, input)::invoke
                )
            }

            is DiagnosticsRow.CheckableRow -> {
                // The new checked value is paired with the row's key and sent to the view model.
                ToggleRow(
                    row = input,
                    onCheckedChange = { value ->
                        viewModel.onAction(ElementToggleIntent(input.key, value))
                    }
                )
            }

            else -> {

            }
        }
    }

    /**
     * Both destinations use the same request code, so any result cannot tell them apart by code;
     * other destinations do nothing.
     */
    fun openDestination(activity: DiagnosticsActivity, destination: Destination) {
        when (destination) {
            Destination.Settings -> {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a "package:" URI with this app's package name, which is the form the
                    // app-details settings screen reads.
                    data = Uri.fromParts("package", AppContextHolder.context.packageName, null)
                }
                activity.startActivityForResult(intent, 27083)
            }

            Destination.LatestApp -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://install.example/dev"))
                activity.startActivityForResult(intent, 27083)
            }

            else -> {

            }
        }
    }
}

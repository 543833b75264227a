package o

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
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
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey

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
        // Padding comes after clickable, so the padded area is part of the touch target.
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
        row: DiagnosticsInput.Click,
        onClick: (DiagnosticsKey) -> Unit = {},
    ) {
        BaseRow(
            onClick = { onClick(row.key) },
            content = {
                Text(text = row.title)
            }
        )
    }

    @Composable
    fun InfoRow(row: DiagnosticsInput.Info) {
        // No onClick is passed, so info rows stay non-clickable.
        BaseRow(
            content = {
                Text(text = row.title)
                Text(text = row.value)
            }
        )
    }

    @Composable
    fun ToggleRow(
        row: DiagnosticsInput.Toggle,
        onCheckedChange: (Boolean) -> Unit = {},
    ) {
        BaseRow(
            onClick = { onCheckedChange(!row.value) },
            content = {
                Text(text = row.title)
                Switch(
                    checked = row.value,
                    onCheckedChange = null
                )
            }
        )
    }

    @Composable
    fun SelectionRow(
        row: DiagnosticsInput.Selection,
        onItemSelected: (String) -> Unit,
    ) {
        // Keyed on row.key, so the menu closes again whenever this row is reused for a different
        // key.
        var expanded by remember(row.key) { mutableStateOf(false) }

        BaseRow(
            onClick = { expanded = true },
            content = {
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                ) {
                    row.options.forEach { option ->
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
                    text = row.value,
                    modifier = Modifier
                        .padding(8.dp)
                )
            }
        )
    }

    @Composable
    fun ActionText(text: String, onClick: (String) -> Unit) {
        Text(
            text = text,
            modifier = Modifier
                .clickable { onClick(text) }
                .padding(8.dp)
        )
    }

    @Composable
    fun DiagnosticsInputRow(
        input: DiagnosticsInput,
        viewModel: DiagnosticsViewModel
    ) {
        when (input) {
            is DiagnosticsInput.Click -> {
                ClickableRow(
                    row = input,
                    onClick = { key -> viewModel.onInput(input.section, key) }
                )
            }
            is DiagnosticsInput.Info -> {
                InfoRow(row = input)
            }
            is DiagnosticsInput.Selection -> {
                SelectionRow(
                    row = input,
                    onItemSelected = { value ->
                        viewModel.onInput(section = input.section, key  = input.key.copy(value = value))
                    }
                )
            }

            is DiagnosticsInput.Toggle -> {
                ToggleRow(
                    row = input,
                    onCheckedChange = { value ->
                        viewModel.onInput(input.section, input.key.copy(value = value.toString()))
                    }
                )
            }

            else -> {

            }
        }
    }

    fun openDestination(activity: DiagnosticsActivity, destination: Destination) {
        when (destination) {
            Destination.Settings -> {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The "package" scheme with this app's own package name opens the details page
                    // for this app.
                    data = Uri.fromParts("package", AppContextHolder.instance.getContext().packageName, null)
                }
                // Both destinations share this request code.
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

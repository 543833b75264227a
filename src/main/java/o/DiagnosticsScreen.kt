/*
 * Lays out the diagnostics screen in Compose. The sections from the activity's view model are
 * collected as state and drawn as one section view each. The model's outputs are collected in a
 * coroutine and turned into snackbars, navigation or a device-status update. A section body shows
 * its header and then one input row per row.
 */
package o

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import app.DiagnosticsSection
import com.prirero.android.models.DeviceStatus

/**
 * The diagnostics screen: the view model's sections in a list; its outputs shown as snackbars,
 * opened as destinations, or (Loading) sent as a device-status document.
 */
@Composable
fun DiagnosticsScreen(activity: DiagnosticsActivity) {
    // remember keeps the lookup across recompositions, and the activity-scoped provider returns
    // the same model for the activity's lifetime.
    val viewModel = remember { ViewModelProvider(activity)[DiagnosticsViewModel::class.java] }
    val sections by viewModel.items.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // Keyed on the view model, the collection starts once, restarts only for a different model and
    // stops when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.outputs.collect { output ->
            when (output) {
                is Message -> scaffoldState.snackbarHostState.showSnackbar(output.value)
                is Navigation -> activity.openDestination(activity, output.destination)
                Empty -> DeviceStatus.updateDeviceStatusDocument()
            }
        }
    }
    Scaffold(scaffoldState = scaffoldState) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            items(sections) { section -> activity.DiagnosticsSectionView(section, viewModel) }
        }
    }
}

/** A section's header, then its rows. */
@Composable
fun DiagnosticsActivity.ComposeBodyContent(section: DiagnosticsSection, viewModel: DiagnosticsViewModel) {
    Column {
        Text(text = section.header)
        section.rows.forEach { row -> DiagnosticsInputRow(row, viewModel) }
    }
}

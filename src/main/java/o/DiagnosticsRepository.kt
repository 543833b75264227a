package o

import android.content.Context
import app.DiagnosticsSection
import com.prirero.android.models.DeviceStatus
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The diagnostics screen's sections, and the checks that store a row's new value. */
interface DiagnosticsRepository {
    val items: StateFlow<List<DiagnosticsSection>>

    fun load()

    /** Stores a value chosen for a dropdown row; false when no such row is shown. */
    fun check(key: DiagnosticsKey, value: String): Boolean

    /** Stores a toggle's new state; false when no such toggle is shown. */
    fun check(key: DiagnosticsKey, enabled: Boolean): Boolean
}

/** Keeps the toggles in the app's "diagnostics" preferences. */
class DefaultDiagnosticsRepository : DiagnosticsRepository {
    private val preferences = App.context.getSharedPreferences("diagnostics", Context.MODE_PRIVATE)
    private val sections = MutableStateFlow<List<DiagnosticsSection>>(emptyList())
    override val items: StateFlow<List<DiagnosticsSection>> = sections

    override fun load() {
        sections.value = listOf(
            DiagnosticsSection("Settings", listOf(
                toggle(DiagnosticsKey.EnableDebugging, "Enable debugging"),
                toggle(DiagnosticsKey.DisableAppLock, "Disable app lock"),
            )),
            DiagnosticsSection("Actions", listOf(
                DiagnosticsRow.ClickableRow(DiagnosticsKey.ReloadNotifications, "Reload notifications"),
                DiagnosticsRow.ClickableRow(DiagnosticsKey.CreateDeviceStatusDoc, "Create DeviceStatus document"),
                DiagnosticsRow.ClickableRow(DiagnosticsKey.AppSettings, "App settings"),
            )),
            DiagnosticsSection("Device", listOf(
                DiagnosticsRow.DataRow(DiagnosticsKey.AppVersion, "App version", DeviceStatus.appVersion()),
            )),
        )
    }

    private fun toggle(key: DiagnosticsKey, title: String) =
        DiagnosticsRow.CheckableRow(key, title, preferences.getBoolean(key.name, false))

    /** No section holds a dropdown row. */
    override fun check(key: DiagnosticsKey, value: String) = false

    override fun check(key: DiagnosticsKey, enabled: Boolean): Boolean {
        if (sections.value.none { section -> section.rows.any { it is DiagnosticsRow.CheckableRow && it.key == key } }) return false
        preferences.edit().putBoolean(key.name, enabled).apply()
        load()
        return true
    }
}

package com.prirero.android.ui.diagnostics

/** Names a row of the diagnostics screen; the view model's actions and the repository's checks carry it. */
enum class DiagnosticsKey {
    EnableDebugging,
    DisableAppLock,
    ReloadNotifications,
    CreateDeviceStatusDoc,
    AppSettings,
    AppVersion,
}

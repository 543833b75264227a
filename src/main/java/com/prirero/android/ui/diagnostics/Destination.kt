package com.prirero.android.ui.diagnostics

/** Where the diagnostics screen sends the user: this app's system settings page, or the latest app's page. */
enum class Destination {
    Settings,
    LatestApp,
}

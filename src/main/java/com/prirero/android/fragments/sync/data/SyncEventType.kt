package com.prirero.android.fragments.sync.data

/** Kind of a [SyncEvent] delivered to the sync screen. */
enum class SyncEventType {
    UNKNOWN,
    ERROR,
    EVENT_LOADING_COMPLETE
}

/*
 * Sealed base for sync events meant to be consumed once; the type is UNKNOWN unless a subclass
 * overrides it.
 */
package com.prirero.android.fragments.sync.data

sealed class SyncEvent(private val isFloodAction: Boolean = false) {

    open val type: SyncEventType
        get() = SyncEventType.UNKNOWN

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): SyncEvent? {
        // Flood actions skip the once-only rule: they return themselves on every call, though they
        // are still marked handled.
        return if (hasBeenHandled && !isFloodAction) {
            null
        } else {
            hasBeenHandled = true
            this
        }
    }

    fun peekContent(): SyncEvent {
        return this
    }
}

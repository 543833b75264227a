/*
 * A sync event that reports an error code and a message.
 */
package com.prirero.android.fragments.sync.data

data class ErrorSync(val errorCode: Int, val message: String) : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.ERROR
}

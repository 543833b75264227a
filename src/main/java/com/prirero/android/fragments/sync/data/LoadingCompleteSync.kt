/*
 * A sync event that signals loading is done and carries the home NavDoc.
 */
package com.prirero.android.fragments.sync.data

import com.prirero.android.models.navdoc.NavDoc

data class LoadingCompleteSync(val navDocHome: NavDoc) : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.EVENT_LOADING_COMPLETE
}

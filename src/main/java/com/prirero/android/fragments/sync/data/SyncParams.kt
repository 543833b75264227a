/*
 * A process-wide singleton holding two navigation flags that every caller shares; the setters
 * return the object itself so calls can be chained.
 */
package com.prirero.android.fragments.sync.data

object SyncParams {
    private var isOpenFromEventList = false
    private var isInvitation = false

    /**
     * Returning this lets calls chain on the shared object.
     */
    fun openedFromEventList(isOpenFromEventList: Boolean): SyncParams {
        this.isOpenFromEventList = isOpenFromEventList
        return this
    }

    fun isAnInvitation(isInvitation: Boolean): SyncParams {
        this.isInvitation = isInvitation
        return this
    }

    fun isOpenedFromTheEventList() = isOpenFromEventList
    fun isInvitation() = isInvitation
}

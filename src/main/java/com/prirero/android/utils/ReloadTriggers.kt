package com.prirero.android.utils

/**
 * The ids of the documents whose change makes a screen (or a block) reload.
 */
class ReloadTriggers : LinkedHashSet<String>() {

    /** Whether a changed document (its "_id" or "id") is one of these triggers. */
    fun matches(changedDoc: Map<String, Any?>?): Boolean {
        val id = changedDoc?.get("_id") ?: changedDoc?.get("id") ?: return false
        return contains(id.toString())
    }
}

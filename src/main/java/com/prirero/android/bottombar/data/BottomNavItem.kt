package com.prirero.android.bottombar.data

import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One tab of the bottom bar as the bar's source delivers it: title, icon, the functions run when
 * it is selected and an optional badge. position is its index in the bar, set by the view model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BottomNavItem {

    @JsonProperty("title")
    var title: String = ""

    @JsonProperty("icon")
    var icon: String = ""

    @JsonProperty("actions")
    var actions: List<MutableMap<String, Any>> = emptyList()

    @JsonProperty("badge")
    var badge: Badge? = null

    @JsonIgnore
    var position: Int = 0

    @JsonIgnore
    private var reloadListener: OnBottomNavigationItemReload? = null

    /** Told the value to show on the tab at [position]. */
    interface OnBottomNavigationItemReload {
        fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean)
    }

    /**
     * Registers [listener] for this item's badge. The value is reported on the main thread after
     * the current pass, so it carries the position given right after this call.
     */
    fun initBadge(listener: OnBottomNavigationItemReload) {
        reloadListener = listener
        val itemBadge = badge ?: return
        Handler(Looper.getMainLooper()).post {
            reloadListener?.reloadBadge(position, itemBadge.badge, itemBadge.displayEmptyBadge)
        }
    }

    /** After this no badge value reaches the listener. */
    fun unregisterItemReload() {
        reloadListener = null
    }
}

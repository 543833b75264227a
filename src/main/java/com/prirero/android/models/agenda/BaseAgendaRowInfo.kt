package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One row of an agenda day as the sessions source sends it: its kind ("regular", "master" or
 * "banner"), its times, title and subtitle, the actions a tap dispatches, and, on the last row of
 * a page, the request of the next page (null on the last page).
 */
open class BaseAgendaRowInfo {
    @JsonProperty("type")
    var rowType: String? = null

    @JsonProperty("start")
    var start: String? = null

    @JsonProperty("end")
    var end: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("subtitle")
    var subtitle: String? = null

    @JsonProperty("actions")
    var actions: List<Map<String, Any?>>? = null

    @JsonProperty("next_page")
    var nextPage: Map<String, Any>? = null
}

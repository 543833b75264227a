package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter

/**
 * One row of an agenda day as the sessions source sends it: its kind ("regular", "master" or
 * "banner"), its times, title and subtitle, the actions a tap dispatches, and, on the last row of
 * a page, the request of the next page (null on the last page).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
    visible = true, defaultImpl = BaseAgendaRowInfo::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = RegularAgendaRowInfo::class, name = "regular"),
    JsonSubTypes.Type(value = MasterAgendaRowInfo::class, name = "master")
)
open class BaseAgendaRowInfo {
    @JsonProperty("id")
    var id: String? = null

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

    /** Shows this row in [holder]; each kind of row binds its own holder. */
    open fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {}
}

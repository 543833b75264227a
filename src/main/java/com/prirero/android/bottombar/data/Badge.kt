/*
 * Jackson-mapped badge entry in which only the integer count has no default; the data source,
 * title, icon and display-when-empty flag can be omitted.
 */
package com.prirero.android.bottombar.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.DataSource

data class Badge(

        @JsonProperty("ds")
        val dataSource: DataSource? = null,

        @JsonProperty("title")
        val title: String = "",

        @JsonProperty("icon")
        val icon: String = "",

        @JsonProperty("badge")
        val badge: Int,

        @JsonProperty("display_empty_badge")
        val displayEmptyBadge: Boolean = false
)

package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One category of agenda filters as the filters data source sends it: its label, the session field
 * it filters on, how its options are shown (a list of switches or a group of tags) and its options,
 * each selected or not. Passed to the filters screen and back as a Serializable argument.
 */
data class FilterCategory(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("field") val field: String? = null,
    @JsonProperty("mode") val mode: FilterCategoryMode = FilterCategoryMode.List,
    @JsonProperty("options") val options: List<FilterOption> = emptyList(),
) : Serializable {

    enum class FilterCategoryMode {
        @JsonProperty("list") List,
        @JsonProperty("tags") Tags,
    }

    data class FilterOption(
        @JsonProperty("label") val label: String? = null,
        @JsonProperty("value") val value: String? = null,
        @JsonProperty("selected") var isSelected: Boolean = false,
        // a tag option's colours (theme colour strings); unset ones fall back to the screen's
        @JsonProperty("font_color") val fontColor: String? = null,
        @JsonProperty("background_color") val backgroundColor: String? = null,
    ) : Serializable
}

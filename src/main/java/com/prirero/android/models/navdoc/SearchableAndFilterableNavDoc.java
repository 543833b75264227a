package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FilterSettings;

import java.util.List;

/** A list document whose rows can be searched and filtered; the filters are described here. */
public class SearchableAndFilterableNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("searchable")
    boolean searchable;
    @JsonProperty("filters")
    List<FilterSettings> filterSettings;

    public boolean isSearchable() {
        return searchable;
    }

    public List<FilterSettings> getFilterSettings() {
        return filterSettings;
    }
}

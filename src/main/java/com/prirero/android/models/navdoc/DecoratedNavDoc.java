package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A searchable, filterable list document whose rows may be laid out as a grid ("grid": true). */
public class DecoratedNavDoc extends SearchableAndFilterableNavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("grid")
    boolean grid;

    public boolean useGridLayout() {
        return grid;
    }
}

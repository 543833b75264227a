package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.navdoc.RowNavDoc;

/** A row of the side menu (an enum nav's elements): rows also shown in the bottom bar are left out of the menu. */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpotManRowNavDoc extends RowNavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("in_nav_bar")
    boolean inNavBar;

    public boolean isInNavBar() {
        return inNavBar;
    }
}

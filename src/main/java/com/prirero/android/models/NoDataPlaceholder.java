package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Texts a list shows instead of its rows when it has none or none match, and the nav events of
 * its button. A null text leaves the list's default text in place.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDataPlaceholder implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("button_caption")
    private String buttonCaption;
    @JsonProperty("on")
    private List<NavEvent> navEventSpecs;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonCaption() {
        return buttonCaption;
    }

    /** Never null: a placeholder without events gets an empty list. */
    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs == null ? new ArrayList<>() : navEventSpecs;
    }
}

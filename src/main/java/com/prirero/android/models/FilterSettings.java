package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How one filter of a list document is built: its title template, whether it starts collapsed,
 * whether it is the reset entry, and the fixed choices it offers (empty when choices come from the
 * rows).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class FilterSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    String titleTemplate;
    @JsonProperty("collapsed")
    boolean collapsed;
    @JsonProperty("reset")
    boolean reset;
    @JsonProperty("values")
    List<String> predefinedValues = new ArrayList<>();

    public String getTitleTemplate() {
        return titleTemplate;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isReset() {
        return reset;
    }

    public List<String> getPredefinedValues() {
        return predefinedValues;
    }
}

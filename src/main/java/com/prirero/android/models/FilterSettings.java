package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import o.MustacheHelper;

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
    @JsonProperty("value")
    String valueTemplate;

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

    /** The choice a row offers for this filter: the value template rendered with the row's values; none when empty. */
    public List<String> getRenderedFilterChoiceValuesForRow(RenderValues rowValues) {
        ArrayList<String> choices = new ArrayList<>();
        String choice = MustacheHelper.render(valueTemplate, rowValues);
        if (choice != null && !choice.isEmpty()) {
            choices.add(choice);
        }
        return choices;
    }
}

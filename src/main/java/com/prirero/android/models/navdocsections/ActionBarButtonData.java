/*
 * Action-bar button read from JSON: a type that must be "button", a title template rendered on
 * demand, and the navigation events listed under "on".
 */
package com.prirero.android.models.navdocsections;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.List;

import o.MustacheHelper;

/**
 * Getter and setter detection is off, so only the annotated fields are bound and isValid or
 * getTitle never become JSON properties.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ActionBarButtonData implements Serializable {
    private static final long serialVersionUID = -1719121215824605273L;

    private static final String validButtonType = "button";

    @JsonProperty("type")
    String mType;
    @JsonProperty("title")
    String mTitleTemplate;
    @JsonProperty("on")
    List<NavEvent> mNavEventSpecs;

    public boolean isValid() {
        // Exact, case-sensitive match; a missing type leaves mType null, which gives false.
        return validButtonType.equals(mType);
    }

    public String getTitle() {
        // The title is rendered with a new, empty RenderValues on each call.
        return MustacheHelper.render(mTitleTemplate, new RenderValues());
    }

    public List<NavEvent> getNavEventSpecs() {
        return mNavEventSpecs;
    }
}

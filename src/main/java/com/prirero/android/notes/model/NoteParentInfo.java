package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The document a note belongs to, as its parent script answers: its title and icon, shown above the
 * note, and its actions (raw in actionsData; the run-script ones also as app scripts in actions).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteParentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    public String title;
    @JsonProperty("icon")
    public String icon;
    @JsonProperty("actions")
    public List<HashMap<String, Object>> actionsData = new ArrayList<>();
    public transient List<AppScriptInfo> actions = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<HashMap<String, Object>> getActionsData() {
        return actionsData;
    }

    public List<AppScriptInfo> getActions() {
        return actions;
    }
}

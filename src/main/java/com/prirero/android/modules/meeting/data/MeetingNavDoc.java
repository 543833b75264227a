package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A new-meeting document: whether participants are searched on the server as the user types, and
 * the app script of its action button.
 */
public class MeetingNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("search_on_demand")
    boolean searchOnDemand;
    @JsonProperty("actions")
    Actions actions = new Actions();
    @JsonProperty("meeting")
    MeetingData meetingData;
    @JsonProperty("durations")
    Durations durations = new Durations();

    /** The durations offered: a data source listing one value map each, shown through the mustache templates. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Durations implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("data_source")
        DataSource dataSource;
        @JsonProperty("templates")
        Map<String, Object> mustacheTemplates = new HashMap<>();

        public DataSource getDataSource() {
            return dataSource;
        }

        public Map<String, Object> getMustacheTemplates() {
            return mustacheTemplates;
        }
    }

    /** The meeting being edited; null for a new one. */
    public MeetingData getMeetingData() {
        return meetingData;
    }

    public Durations getDurationsList() {
        return durations;
    }

    /** The script run by the screen's action button; may be missing. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("action_button")
        AppScriptInfo actionButton;

        public AppScriptInfo getActionButton() {
            return actionButton;
        }
    }

    public boolean isSearchOnDemand() {
        return searchOnDemand;
    }

    public Actions getActions() {
        return actions;
    }
}

package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;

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

package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;

import java.io.Serializable;

/**
 * An agenda document ("agenda_nav"): its sessions come from the document's data source, its days
 * from the calendar source, its filter categories from the filters source (the filter list is
 * stored under listId); what shows when a day is empty or a search or filter finds nothing.
 */
public class AgendaNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("calendar_ds")
    DataSource calendarDs;
    @JsonProperty("filters_ds")
    DataSource filtersDs;
    @JsonProperty("list_id")
    String listId;
    @JsonProperty("search_term")
    String searchTerm;
    @JsonProperty("no_content")
    EmptyStateData noContent = new EmptyStateData();
    @JsonProperty("no_results")
    EmptyStateData noResults = new EmptyStateData();

    /** An empty state: an icon (a URL, or a path on the event's node) and a label. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class EmptyStateData implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("icon")
        String icon;
        @JsonProperty("label")
        String label;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }
    }

    public DataSource getCalendarDs() {
        return calendarDs;
    }

    public DataSource getFiltersDs() {
        return filtersDs;
    }

    public String getListId() {
        return listId;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public EmptyStateData getNoContent() {
        return noContent == null ? new EmptyStateData() : noContent;
    }

    public EmptyStateData getNoResults() {
        return noResults == null ? new EmptyStateData() : noResults;
    }
}

package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Map;

/**
 * How a list document renders its rows: the row type, the mustache templates of the row fields,
 * a theme override for the rows and, for paged lists, the templates of the pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RowRenderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("row_type")
    private String rowNavRenderType;
    @JsonProperty("templates")
    private Map<String, Object> mustacheTemplates;
    @JsonProperty("row_theme")
    private JsonNode rowThemeOverride;
    @JsonProperty("pagination")
    private PaginationTemplates paginationTemplates;

    public String getRowNavRenderType() {
        return rowNavRenderType;
    }

    /** Retypes the row (the enum nav's banner layout turns its profile row into the newer one). */
    public void setRowNavRenderType(String rowNavRenderType) {
        this.rowNavRenderType = rowNavRenderType;
    }

    public Map<String, Object> getMustacheTemplates() {
        return mustacheTemplates;
    }

    public JsonNode getRowThemeOverride() {
        return rowThemeOverride;
    }

    /** Never null: a list without pagination gets empty templates. */
    public PaginationTemplates getPaginationTemplates() {
        return paginationTemplates == null ? new PaginationTemplates() : paginationTemplates;
    }

    /** Templates of a paged list: the page key of a row, the page title and the page shown first. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaginationTemplates implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("key")
        private String key;
        @JsonProperty("title")
        private String title;
        @JsonProperty("start_page_key")
        private String startPageKey;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getStartPageKey() {
            return startPageKey;
        }
    }
}

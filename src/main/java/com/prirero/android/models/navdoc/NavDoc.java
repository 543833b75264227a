package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ds.SourceLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A navigation document as the node server describes it: its id, its nav type string (one of the
 * {@code NavDirectionsType} strings, such as "blocks_nav"), its title, where its data comes from
 * and the nav events it fires. Documents of a type with a class of its own are read into that
 * class; any other type is read into NavDoc itself.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = NavDoc.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = WebViewNavDoc.class, name = "webview_nav"),
        @JsonSubTypes.Type(value = DocumentNavDoc.class, name = "document_nav"),
        @JsonSubTypes.Type(value = MediaNavDoc.class, name = "media_nav"),
        @JsonSubTypes.Type(value = ScannerNavDoc.class, name = "scanner_nav"),
        @JsonSubTypes.Type(value = BlocksListNavDoc.class, name = "blocks_list_nav"),
        @JsonSubTypes.Type(value = AgendaNavDoc.class, name = "agenda_nav"),
        @JsonSubTypes.Type(value = SessionsNavDoc.class, name = "sessionslist_nav"),
        @JsonSubTypes.Type(value = MessageNavDoc.class, name = "conversation_nav"),
        @JsonSubTypes.Type(value = MessageNavDoc.class, name = "newmessage_nav"),
        @JsonSubTypes.Type(value = com.prirero.android.modules.meeting.data.MeetingNavDoc.class, name = "newmeeting_nav"),
        @JsonSubTypes.Type(value = com.prirero.android.notes.model.NoteNavDoc.class, name = "note_nav"),
        @JsonSubTypes.Type(value = DecoratedNavDoc.class, name = "list_nav"),
        @JsonSubTypes.Type(value = EnumNavDoc.class, name = "enum_nav")
})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NavDoc implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("_id")
    String id;
    @JsonProperty("type")
    String type;
    @JsonProperty("title")
    String title;
    @JsonProperty("data_source")
    DataSource dataSource;
    @JsonProperty("on")
    List<NavEvent> navEventSpecs;
    @JsonProperty("remote_ds")
    Map<String, Object> remoteDs;
    @JsonProperty("remote_ds_filters")
    Map<String, Object> remoteDsFilters;
    @JsonProperty("fullscreen")
    boolean fullscreen;
    @JsonProperty("no_cache")
    boolean noCache;
    @JsonProperty("templates")
    Map<String, Object> mustacheTemplates;
    /** The document's analytics fields (document_id, document_type, do_not_track), read by NavEvent. */
    @JsonProperty("analytic_params")
    Map<String, Object> analyticParams;
    /** Where the home document's bottom bar gets its tabs (BottomNavigationNavFragment), null without a bar. */
    @JsonProperty("bottom_nav")
    DataSource bottomNav;
    transient SourceLoader sourceLoader;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** The screen this document opens in, from its type string (UNKNOWN for an unknown type). */
    public NavDirectionsType getNavType() {
        return NavDirectionsType.fromString(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The loader of this document's data source, made on first use; null without one. */
    public SourceLoader getSourceLoader() {
        if (sourceLoader == null && dataSource != null) {
            sourceLoader = SourceLoader.forDataSource(dataSource, id);
        }
        return sourceLoader;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }

    /** The paged remote source of a list document, null for a document without one. */
    public Map<String, Object> getRemoteDs() {
        return remoteDs;
    }

    /** Where a list document's filter options come from ("path") and which filters it offers ("filters"). */
    public Map<String, Object> getRemoteDsFilters() {
        return remoteDsFilters;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Whether the document's content is fetched anew each time instead of from the cache. */
    public boolean isNoCache() {
        return noCache;
    }

    public DataSource getBottomNav() {
        return bottomNav;
    }

    public Map<String, Object> getAnalyticParams() {
        return analyticParams;
    }

    /** The values the data source renders with (such as a conversation's id), empty without a data source. */
    public Map<String, Object> getDsContext() {
        return getSourceLoader() != null ? getSourceLoader().getRenderValues() : new java.util.HashMap<>();
    }

    /** The document's mustache template of {@code key} (such as a carousel page's "title"), null without one. */
    public String getMustacheTemplate(String key) {
        Object template = mustacheTemplates != null ? mustacheTemplates.get(key) : null;
        return template != null ? template.toString() : null;
    }
}

/*
 * Session-list navigation document that holds one base row render setting and per-session-type
 * overrides, both read from the same "render" JSON value, along with placeholder texts and a
 * search template. Row render types and theme overrides are resolved by session type through
 * getRenderInfo(String). When no override exists for a type, that method falls back to a fresh
 * default RowRenderInfo.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.Map;

public class SessionsNavDoc extends SearchableAndFilterableNavDoc implements RenderableNavDoc {
    private static final long serialVersionUID = -6733387726704993020L;

    private RowRenderInfo baseRender;
    private Map<String, RowRenderInfo> perSessionTypeRenders;
    @JsonProperty("nothing_found_placeholder")
    private NoDataPlaceholder nothingFoundPlaceholder;
    @JsonProperty("nothing_match_placeholder")
    private NoDataPlaceholder nothingMatchPlaceholder;
    @JsonProperty("search_template")
    private String searchTemplate;

    /** Texts shown when the document has no sessions at all; null for the defaults. */
    public NoDataPlaceholder getNothingFoundPlaceholder() {
        return nothingFoundPlaceholder;
    }

    /** Texts shown when no session matches the search or the filters; null for the defaults. */
    public NoDataPlaceholder getNothingMatchPlaceholder() {
        return nothingMatchPlaceholder;
    }

    /** Template rendered over a session's values to give the text the search looks in. */
    public String getSearchTemplate() {
        return searchTemplate;
    }

    @Override
    public RowRenderInfo getRenderInfo() {
        // When no render value was read, a new default object is returned on each call, so changes
        // made to it are not kept.
        return (baseRender == null) ? new RowRenderInfo() : baseRender;
    }

    /**
     * Jackson calls this for the "render" key. The same value is converted twice: once as a map
     * from session type to render info, and once as the base render info, so one JSON object
     * serves both lookups.
     */
    @JsonProperty("render")
    void setRenderInfoPersistent(Object renderObject) {
        ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
        perSessionTypeRenders = mapper.convertValue(renderObject, mapper.getTypeFactory().constructMapLikeType(Map.class, String.class, RowRenderInfo.class));
        baseRender = mapper.convertValue(renderObject, RowRenderInfo.class);
    }

    @Override
    public RowRenderInfo getRenderInfo(String sessionType) {
        // A null map and an unknown type both give a default; for example, a type absent from the
        // map yields a new RowRenderInfo().
        RowRenderInfo render = (perSessionTypeRenders == null) ? null : perSessionTypeRenders.get(sessionType);
        return (render == null) ? new RowRenderInfo() : render;
    }

    @Override
    public RowRenderType getRowRenderType(String displayType) {
        // The display type picks the per-type render info, and its key goes through fromString, so
        // an unknown or null key still resolves to a constant.
        return RowRenderType.fromString(getRenderInfo(displayType).getRowNavRenderType());
    }

    @Override
    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo(sessionType.typeName()).getRowThemeOverride();
    }
}

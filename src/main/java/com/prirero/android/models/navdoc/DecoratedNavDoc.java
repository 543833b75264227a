package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;

import common.RowInflater;

/**
 * A searchable, filterable list document whose rows are rendered by its one "render" info and may
 * be laid out as a grid ("grid": true).
 */
public class DecoratedNavDoc extends SearchableAndFilterableNavDoc implements RenderableNavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("grid")
    boolean grid;
    @JsonProperty("render")
    RowRenderInfo renderInfo;

    public boolean useGridLayout() {
        return grid;
    }

    @Override
    public RowRenderInfo getRenderInfo() {
        return (renderInfo == null) ? new RowRenderInfo() : renderInfo;
    }

    /** All rows of the list share the document's render info. */
    @Override
    public RowRenderInfo getRenderInfo(String sessionType) {
        return getRenderInfo();
    }

    @Override
    public RowRenderType getRowRenderType(String displayType) {
        return RowRenderType.fromString(getRenderInfo().getRowNavRenderType());
    }

    /** An inflater of the document's row type, set up for this document. */
    public RowInflater getInflater() {
        return getRowRenderType(null).getInflater(this);
    }

    @Override
    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo().getRowThemeOverride();
    }
}

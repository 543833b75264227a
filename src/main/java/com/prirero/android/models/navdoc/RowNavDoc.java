package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;

import common.RowInflater;

/**
 * One row of a nav doc's row list (an enum nav's headers and elements): its data source and how it
 * renders ("render": the row type). Rows are read as they are, whatever their "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RowNavDoc extends NavDoc implements RenderableNavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("render")
    RowRenderInfo renderInfo;

    /** Created on first use, so a change to it stays with the row. */
    @Override
    public RowRenderInfo getRenderInfo() {
        if (renderInfo == null) {
            renderInfo = new RowRenderInfo();
        }
        return renderInfo;
    }

    /** A row has one render info for every session type. */
    @Override
    public RowRenderInfo getRenderInfo(String sessionType) {
        return getRenderInfo();
    }

    @Override
    public RowRenderType getRowRenderType(String displayType) {
        return RowRenderType.fromString(getRenderInfo().getRowNavRenderType());
    }

    @Override
    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo().getRowThemeOverride();
    }

    /** An inflater of the row's type, set up for this row. */
    public RowInflater getInflater() {
        return getRowRenderType(null).getInflater(this);
    }
}

package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.NoDataPlaceholder;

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
    @JsonProperty("decoration")
    NavFragment.DecorationType decorationType;
    @JsonProperty("nothing_found_placeholder")
    NoDataPlaceholder nothingFoundPlaceholder;
    @JsonProperty("nothing_match_placeholder")
    NoDataPlaceholder nothingMatchPlaceholder;

    /** How the rows are set apart: plain (the default), indexed or grouped by section. */
    public NavFragment.DecorationType getDecorationType() {
        return (decorationType == null) ? NavFragment.DecorationType.PlainDecoration : decorationType;
    }

    public void setDecorationType(NavFragment.DecorationType decorationType) {
        this.decorationType = decorationType;
    }

    /** Texts shown when the list has no rows at all; null for the defaults. */
    public NoDataPlaceholder getNothingFoundPlaceholder() {
        return nothingFoundPlaceholder;
    }

    /** Texts shown when no row matches the search or the filters; null for the defaults. */
    public NoDataPlaceholder getNothingMatchPlaceholder() {
        return nothingMatchPlaceholder;
    }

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

package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ds.SourceLoader;

import java.util.List;

import common.RowInflater;

/**
 * A document whose rows are rendered from templates: its default render info, the render info and
 * row type of a given session type, and the theme override of a session type's rows.
 */
public interface RenderableNavDoc {
    RowRenderInfo getRenderInfo();

    RowRenderInfo getRenderInfo(String sessionType);

    RowRenderType getRowRenderType(String displayType);

    JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType);

    String getId();

    SourceLoader getSourceLoader();

    List<NavEvent> getNavEventSpecs();

    /** Rows laid out as a grid of cells; lists are rows unless the document says otherwise. */
    default boolean useGridLayout() {
        return false;
    }

    /** The theme override of the document's rows, from its default render info. */
    default JsonNode getRowThemeOverride() {
        return getRenderInfo().getRowThemeOverride();
    }

    /** An inflater of the document's row type, set up for this document. */
    default RowInflater getInflater() {
        return getRowRenderType(null).getInflater(this);
    }
}

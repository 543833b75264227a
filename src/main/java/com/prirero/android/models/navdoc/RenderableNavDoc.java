package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;

/**
 * A document whose rows are rendered from templates: its render info (the "render" object), the
 * render info and row type of a given session type, and the theme override of a session type's
 * rows. By default every type shares the one render info.
 */
public abstract class RenderableNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("render")
    RowRenderInfo renderInfo;

    /** Never null: a document without one gets an empty render info. */
    public RowRenderInfo getRenderInfo() {
        return renderInfo == null ? new RowRenderInfo() : renderInfo;
    }

    public RowRenderInfo getRenderInfo(String sessionType) {
        return getRenderInfo();
    }

    public RowRenderType getRowRenderType(String displayType) {
        return RowRenderType.fromString(getRenderInfo(displayType).getRowNavRenderType());
    }

    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo(sessionType.typeName()).getRowThemeOverride();
    }
}

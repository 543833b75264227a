package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;

/**
 * A document whose rows are rendered from templates: its default render info, the render info and
 * row type of a given session type, and the theme override of a session type's rows.
 */
public interface RenderableNavDoc {
    RowRenderInfo getRenderInfo();

    RowRenderInfo getRenderInfo(String sessionType);

    RowRenderType getRowRenderType(String displayType);

    JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType);
}

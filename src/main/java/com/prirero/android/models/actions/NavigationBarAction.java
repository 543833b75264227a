/*
 * Holds one navigation bar action read by Jackson: title and action_key bind to their fields, and
 * the icon_url setter passes the value through MustacheHelper.render with a fresh RenderValues.
 * The stored icon URL is therefore the rendered result, not the raw template.
 */
package com.prirero.android.models.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.utils.RenderValues;

import o.MustacheHelper;

public class NavigationBarAction extends AppScriptInfo {
    private static final long serialVersionUID = 9009730267575825293L;

    private String iconUrl;
    @JsonProperty("title")
    private String title;

    @JsonProperty("action_key")
    private String actionKey;

    /**
     * Starts false and changes only through setExecuting.
     */
    private boolean isExecuting = false;

    public boolean isExecuting() {
        return isExecuting;
    }

    public void setExecuting(boolean executing) {
        isExecuting = executing;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = MustacheHelper.render(iconUrl, new RenderValues());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionKey() {
        return actionKey;
    }

}

/*
 * One card action read from JSON through Jackson: an icon URL, a label with its color, size and
 * style, and a script path with JSON params. The getters turn the raw fields into display values,
 * working out the action type from which of icon and label are non-empty and falling back to a
 * gray color, size 14 and bold style when values are missing or invalid. The setters change the
 * label fields, the icon and the theme helper used to parse colors.
 */
package com.prirero.android.cardblock.elements.actions;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.cardblock.elements.text.TextElementStyleType;
import com.prirero.android.helpers.ThemeHelper;

public class ActionElementImpl implements ActionsElementContract.ActionElement {

    public static final int ACTION_LABEL_DEFAULT_FONT_SIZE = 14;

    public static final String ACTION_LABEL_DEFAULT_GRAY_COLOR = "#808080";

    public static final TextElementStyleType ACTION_LABEL_DEFAULT_FONT_STYLE = TextElementStyleType.BOLD;

    @JsonProperty("icon_url")
    private String actionIconUrl;

    @JsonProperty("label")
    private String actionLabel;

    @JsonProperty("label_color")
    private String actionLabelColor;

    @JsonProperty("label_size")
    private int actionLabelSize;

    @JsonProperty("label_style")
    private String actionLabelStyle;

    @JsonProperty("path")
    private String actionPath;

    @JsonProperty("params")
    private JsonNode actionParam;

    /**
     * Overwritten on every getActionType call; nothing else in this class reads it.
     */
    private ActionElementType actionElementType;

    /**
     * Starts as the shared ThemeHelper instance; setThemeHelper replaces the one used for label
     * colors.
     */
    private ThemeHelper themeHelper = ThemeHelper.getInstance();

    @Override
    public ActionElementType getActionType() {

        // Empty strings count as missing: icon "a.png" with label "" gives ICON, both non-empty
        // gives ICON_WITH_LABEL, and both null or empty gives UNKNOWN.
        if (actionIconUrl != null && !actionIconUrl.isEmpty() &&
                (actionLabel == null || actionLabel.isEmpty())) {

            actionElementType = ActionElementType.ICON;

        } else if (actionLabel != null && !actionLabel.isEmpty() &&
                (actionIconUrl == null || actionIconUrl.isEmpty())) {

            actionElementType = ActionElementType.LABEL;

        } else if (actionIconUrl != null && !actionIconUrl.isEmpty() &&
                actionLabel != null && !actionLabel.isEmpty()) {

            actionElementType = ActionElementType.ICON_WITH_LABEL;

        } else {

            actionElementType = ActionElementType.UNKNOWN;

        }

        return actionElementType;

    }

    @Override
    public String getActionLabelText() {

        return actionLabel;

    }

    @Override
    public String getActionIconUrl() {

        return actionIconUrl;

    }

    @Override
    public String getActionPath() {

        return actionPath;

    }

    @Override
    public JsonNode getActionParams() {

        return actionParam;

    }

    @Override
    public int getActionLabelColor() {

        if (actionLabelColor != null && !actionLabelColor.isEmpty()) {

            // The gray default is passed to parseColorOr as its fallback value.
            return themeHelper.parseColorOr(actionLabelColor, Color.parseColor(ACTION_LABEL_DEFAULT_GRAY_COLOR));

        } else {

            return Color.parseColor(ACTION_LABEL_DEFAULT_GRAY_COLOR);

        }

    }

    @Override
    public int getActionLabelFontSize() {

        // An absent size stays 0, so 0 or any negative value becomes 14, while 12 stays 12.
        return actionLabelSize < 1 ? ACTION_LABEL_DEFAULT_FONT_SIZE : actionLabelSize;

    }

    @Override
    public TextElementStyleType getActionLabelFontStyle() {

        if (actionLabelStyle != null && !actionLabelStyle.isEmpty()) {

            // What an unrecognised style string maps to is decided by
            // TextElementStyleType.fromString.
            return TextElementStyleType.fromString(actionLabelStyle);

        } else {

            return ACTION_LABEL_DEFAULT_FONT_STYLE;

        }

    }

    public void setActionLabelStyle(String actionLabelStyle) {

        this.actionLabelStyle = actionLabelStyle;

    }

    public void setActionLabelSize(int actionLabelSize) {

        this.actionLabelSize = actionLabelSize;

    }

    public void setActionLabelColor(String actionLabelColor) {

        this.actionLabelColor = actionLabelColor;

    }

    public void setActionIconUrl(String actionIconUrl) {

        this.actionIconUrl = actionIconUrl;

    }

    public void setActionLabel(String actionLabel) {

        this.actionLabel = actionLabel;

    }

    public void setThemeHelper(ThemeHelper themeHelper) {

        this.themeHelper = themeHelper;

    }

}

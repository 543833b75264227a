package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A text block: besides its title, a subtitle, a body and the images of its title, left and right. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextContent extends BlockContent {

    private String subtitleText;
    private String bodyText;
    private String titleImageUri;
    private String leftImageUri;
    private String rightImageUri;

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public String getLeftImageUri() {
        return leftImageUri;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}

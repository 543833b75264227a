package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A row of a list block: title, the text under it and the image on its right. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListRowBlockContent extends BlockContent {

    private String subtitleText;
    private String rightImageUri;

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}

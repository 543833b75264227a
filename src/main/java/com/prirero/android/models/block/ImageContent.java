package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** An image block: the image and the text read out for it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageContent extends BlockContent {

    private String imageUri;
    private String contentDescription;

    public String getImageUri() {
        return imageUri;
    }

    public String getContentDescription() {
        return contentDescription;
    }
}

package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The block shown where a list has nothing: an image over its title. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmptyStateContent extends BlockContent {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}

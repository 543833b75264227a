package com.prirero.android.models.block.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.block.BlockContent;

/** The header over a list: its title and the text under it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListHeaderContent extends BlockContent {

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}

package com.prirero.android.models.block.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.block.BlockContent;

/** A toggle block: its control ("switch" or "checkbox"), the text under the title, and whether it is on and can be changed. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToggleContent extends BlockContent {

    private String type;
    private String subtitle;
    private boolean selected;
    private boolean enabled;

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/**
 * The app scripts a block built by a {@link NewBlockCreator} can run: the one run when its toggle
 * changes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockActions implements Serializable {

    private AppScriptInfo toggle;

    public AppScriptInfo getToggle() {
        return toggle;
    }
}

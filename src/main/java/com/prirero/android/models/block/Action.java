package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/** One action of an old-style block: the app script run when the block is clicked. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {

    public AppScriptInfo params;
}

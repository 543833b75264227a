package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/** The app script a tap on a card runs: its path and its params (a JSON object). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBlockAction implements Serializable {

    @JsonProperty("path")
    private String actionPath;

    @JsonProperty("params")
    private transient JsonNode actionParams;

    public String getActionPath() {
        return actionPath;
    }

    public JsonNode getActionParams() {
        return actionParams;
    }
}

package com.prirero.android.legalrequirements.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** One legal requirement the user accepts with a checkbox: its text (empty when a caller gives only a link), and a linked document. */
public class LegalRequirement implements Serializable {
    @JsonProperty("id")
    public String id;

    @JsonProperty("text")
    public String text = "";

    @JsonProperty("label")
    public String label;

    @JsonProperty("link")
    public String link;

    @JsonProperty("link_label")
    public String linkLabel;

    /** Set on the device when the user ticks the requirement's checkbox. */
    @JsonIgnore
    public boolean isAccepted;
}

/*
 * Jackson fills the list from the server answer's "requirements" array.
 */
package com.prirero.android.legalrequirements.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** The legal-requirements answer of the server. */
public class LegalRequirements {
    /**
     * Starts empty, so an answer without that key yields no requirements.
     */
    @JsonProperty("requirements")
    public List<LegalRequirement> legalRequirements = new ArrayList<>();
}

package com.prirero.android.legalrequirements.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

/** The cache-all answer: HTML documents by name (each by language), and PDFs by language. */
public class CachedLegalDocumentsContainer {
    @JsonProperty("links")
    public JsonNode listOfLinks;

    @JsonProperty("pdfs")
    public JsonNode listOfPdf;
}

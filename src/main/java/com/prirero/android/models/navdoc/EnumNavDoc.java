package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.SpotManRowNavDoc;

import java.util.Collections;
import java.util.List;

/**
 * A screen (and the side menu) built from rows: header rows first, then its elements. With the
 * banner layout the profile row takes its newer look.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnumNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("headers")
    List<RowNavDoc> headers;
    @JsonProperty("elements")
    List<SpotManRowNavDoc> elements;
    @JsonProperty("banner_layout")
    boolean bannerLayoutEnabled;

    /** Never null. */
    public List<RowNavDoc> getHeaders() {
        return headers == null ? Collections.<RowNavDoc>emptyList() : headers;
    }

    /** Never null. */
    public List<? extends RowNavDoc> getElements() {
        return elements == null ? Collections.<RowNavDoc>emptyList() : elements;
    }

    public boolean isBannerLayoutEnabled() {
        return bannerLayoutEnabled;
    }
}

package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A block list document ("blocks_list_nav"): blocks from its data source laid out in a staggered
 * grid of so many columns per orientation, with list padding, an optional parallax header image,
 * pull to refresh and search.
 */
public class BlocksListNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("portrait_column_count")
    int portraitColumnCount = 1;
    @JsonProperty("landscape_column_count")
    int landscapeColumnCount = 1;
    @JsonProperty("landscape_column_thin")
    boolean landscapeColumnThin;
    @JsonProperty("list_padding")
    ListPadding listPadding = new ListPadding();
    @JsonProperty("pull_to_refresh_enabled")
    boolean pullToRefreshEnabled;
    @JsonProperty("parallax_header")
    ParallaxHeader parallaxHeader;
    @JsonProperty("searchable")
    boolean searchable;
    @JsonProperty("search_term")
    String searchTerm;
    @JsonProperty("list_divider")
    ListDivider listDivider;

    /** The line drawn between the blocks: its colour and its height in dp. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class ListDivider implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("color")
        String color;
        @JsonProperty("height")
        float height = 1;

        public String getColor() {
            return color;
        }

        public float getHeight() {
            return height;
        }
    }

    /** Padding around the list, in dp. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class ListPadding implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("horizontal")
        float horizontal;
        @JsonProperty("vertical")
        float vertical;

        public float getHorizontal() {
            return horizontal;
        }

        public float getVertical() {
            return vertical;
        }
    }

    /** The image shown above the list, collapsing as it scrolls. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class ParallaxHeader implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("image_url")
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public int getPortraitColumnCount() {
        return portraitColumnCount;
    }

    public int getLandscapeColumnCount() {
        return landscapeColumnCount;
    }

    public boolean isLandscapeColumnThin() {
        return landscapeColumnThin;
    }

    /** Never null: a document without list padding has none. */
    public ListPadding getListPadding() {
        return listPadding == null ? new ListPadding() : listPadding;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public ListDivider getListDivider() {
        return listDivider;
    }

    public ParallaxHeader getParallaxHeader() {
        return parallaxHeader;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}

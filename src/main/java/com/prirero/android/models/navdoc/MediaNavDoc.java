package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A media document ("media_nav"): one video or audio URL with its title, played at once when
 * auto-play is set.
 */
public class MediaNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("media_url")
    String mediaUrl;
    @JsonProperty("media_title")
    String mediaTitle;
    @JsonProperty("auto_play")
    boolean autoPlay;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}

package com.prirero.android.ui.ixlalia.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A live virtual session as the node server describes it; start_time is in seconds since the epoch. */
public class VirtualSession {
    @JsonProperty("_id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("url")
    private String url;
    @JsonProperty("start_time")
    private Long startTime;
    @JsonProperty("is_live")
    private boolean live;
    @JsonProperty("is_finished")
    private boolean finished;
    @JsonProperty("is_published")
    private boolean published;
    @JsonProperty("clapping")
    private boolean clapping;
    @JsonProperty("who_is_watching")
    private boolean whoIsWatching;

    public VirtualSession() {
    }

    public VirtualSession(String id, Long startTime, boolean live, boolean finished) {
        this.id = id;
        this.startTime = startTime;
        this.live = live;
        this.finished = finished;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getUrl() { return url; }

    public Long getStartTime() { return startTime; }

    public boolean isLive() { return live; }

    public boolean isFinished() { return finished; }

    public boolean isPublished() { return published; }

    /** Whether the session shows the clapping button. */
    public boolean getClapping() { return clapping; }

    /** Whether the session shows how many are watching. */
    public boolean getWhoIsWatching() { return whoIsWatching; }
}

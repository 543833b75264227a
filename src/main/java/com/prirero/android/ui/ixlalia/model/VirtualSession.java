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
    @JsonProperty("provider")
    private Provider provider;
    @JsonProperty("qna")
    private boolean qna;
    @JsonProperty("anonymous_enabled")
    private boolean anonymousEnabled;
    @JsonProperty("already_started")
    private boolean alreadyStarted;
    @JsonProperty("cookies")
    private java.util.Map<String, String> cookies;

    /** Where the stream comes from: none (Q&A only), or a page the player cannot play. Null for the node's own streams. */
    public enum Provider { STREAMLESS, THIRD_PARTY }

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

    public Provider getProvider() { return provider; }

    public boolean is3rdParty() { return provider == Provider.THIRD_PARTY; }

    /** Whether the session takes questions. */
    public boolean getQna() { return qna; }

    /** Whether a question may be posted without the asker's name. */
    public boolean getAnonymousEnabled() { return anonymousEnabled; }

    public boolean getAlreadyStarted() { return alreadyStarted; }

    /** Cookies the stream's URL is loaded with. */
    public java.util.Map<String, String> getCookies() { return cookies; }
}

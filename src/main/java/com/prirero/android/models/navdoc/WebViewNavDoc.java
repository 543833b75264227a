package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

/**
 * A web page document ("webview_nav"): the page URL template with its request headers, the
 * scripts run as the page loads, appears and disappears, and the live stream or video break-out
 * it belongs to.
 */
public class WebViewNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    String url;
    @JsonProperty("request_headers")
    Map<String, String> requestHeaders;
    @JsonProperty("page_params")
    Map<String, Object> pageParams = Collections.emptyMap();
    @JsonProperty("webview_redirect_allowed")
    boolean webviewRedirectAllowed;
    @JsonProperty("live_stream_id")
    String liveStreamId;
    @JsonProperty("video_breakout_id")
    String videoBreakoutId;
    @JsonProperty("on_load_js")
    String onLoadJs;
    @JsonProperty("will_appear_js")
    String willAppearJs;
    @JsonProperty("did_appear_js")
    String didAppearJs;
    @JsonProperty("will_disappear_js")
    String willDisappearJs;
    @JsonProperty("did_disappear_js")
    String didDisappearJs;
    @JsonProperty("on_notification_js")
    String onNotificationJsTemplate;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /** Never null: a document without page params has an empty map. */
    public Map<String, Object> getPageParams() {
        return pageParams == null ? Collections.<String, Object>emptyMap() : pageParams;
    }

    public boolean getWebviewRedirectAllowed() {
        return webviewRedirectAllowed;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public String getVideoBreakoutId() {
        return videoBreakoutId;
    }

    public String getOnLoadJs() {
        return onLoadJs;
    }

    public String getWillAppearJs() {
        return willAppearJs;
    }

    public String getDidAppearJs() {
        return didAppearJs;
    }

    public String getWillDisappearJs() {
        return willDisappearJs;
    }

    public String getDidDisappearJs() {
        return didDisappearJs;
    }

    public String getOnNotificationJsTemplate() {
        return onNotificationJsTemplate;
    }
}

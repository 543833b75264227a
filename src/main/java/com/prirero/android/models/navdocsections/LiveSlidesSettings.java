/*
 * Live-slides settings read from JSON: a session id, refresh and request-timeout intervals, and an
 * optional URL template. The getters fill in defaults for absent values and build the slides URL
 * by rendering the chosen template with the session id.
 */
package com.prirero.android.models.navdocsections;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;

import o.MustacheHelper;

/**
 * Only the annotated fields are bound, because getter and setter detection is off.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE)

public class LiveSlidesSettings implements Serializable {
    private static final long serialVersionUID = -8266353928211793177L;

    private static final String defaultLiveSlidesUrlTemplate =
        "{{cloudinstanceurl}}/_fphandler/api/v1/eid/{{{eid}}}/slidesession/{{{session_id}}}/slide";

    private static final int    defaultRefreshInterval = 2;
    private static final int    defaultTimeOutInterval = 30;


    @JsonProperty("session_id")
    String mSessionId;

    @JsonProperty("refresh_interval")
    Integer mRefreshInterval;

    @JsonProperty("request_timeout")
    Integer mTimeOutToCancelRequest;

    @JsonProperty("session_url")
    String mLiveSlidesUrlTemplate;

    public boolean isValid() {
        // A null or empty session id makes the settings unusable.
        return !TextUtils.isEmpty(mSessionId);
    }

    public int getRefreshInterval() {
        return (mRefreshInterval != null) ? mRefreshInterval : defaultRefreshInterval;
    }

    public Integer getTimeOutToCancelRequest() {
        // Declared as Integer but never null, since an absent value falls back to 30.
        return (mTimeOutToCancelRequest != null) ? mTimeOutToCancelRequest : defaultTimeOutInterval;
    }

    public String getLiveSlidesUrl() {
        String template;

        // An empty template string counts as absent, so the default template is used.
        if (!TextUtils.isEmpty(mLiveSlidesUrlTemplate)) {
            template = mLiveSlidesUrlTemplate;
        } else {
            template = defaultLiveSlidesUrlTemplate;
        }

        RenderValues rv = new RenderValues();
        // Only session_id is added here, and the default template's triple braces insert it
        // unescaped.
        rv.put("session_id", mSessionId);

        return MustacheHelper.render(template, rv);
    }

}

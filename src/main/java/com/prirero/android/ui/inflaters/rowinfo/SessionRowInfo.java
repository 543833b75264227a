/*
 * Session row with tag, track, color and registered values, all kept as strings beside the
 * favorite, code and page key inherited from BaseSessionRowInfo.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SessionRowInfo extends BaseSessionRowInfo {
    private static final long serialVersionUID = -7715658411919219621L;

    public String tag;
    public String sessionType;
    public String track;
    public String startTime;
    public String endTime;
    public String speakerIds;
    public String room;
    public String tagColor;
    public String tagTextColor;
    public String tagBorderColor;
    public String trackColor;
    public String registered;
}

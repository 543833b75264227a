/*
 * Session row fields on top of BaseSessionRowInfo, nearly all kept as strings. starred is a
 * Boolean object, so it can be null as well as true or false.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class Session2RowInfo extends BaseSessionRowInfo {
    private static final long serialVersionUID = -1204500760091969706L;

    public String description;
    public String sessionType;
    public String track;
    public String startTime;
    public String endTime;
    public String speakerIds;
    public String room;
    public Boolean starred;
    public String tagText;
    public String tagColor;
    public String tagFontColor;
    public String hoursHidden;
    public String endDateHidden;
    public String checked;
}

package com.prirero.android.ui.inflaters.rowinfo;

/**
 * Extends RowInfo directly, so it redeclares the display fields and keeps RowInfo's toString.
 */
public class ConversationRowInfo extends RowInfo {

    private static final long serialVersionUID = -5615889567293919111L;
    public String personId;
    public String title;
    public String subtitle;
    public String badge;
    public long timestamp;
    public String date;
    public String img;
    public String placeHolder;
    public String lastMessage;
    public String backgroundImage;
    public boolean unread;
    public boolean pinned;
}

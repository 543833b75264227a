package com.prirero.android.ui.inflaters.rowinfo;

public class BaseSessionRowInfo extends BaseRowInfo{
    private static final long serialVersionUID = -2293825547664004228L;

    /**
     * Shared by SessionRowInfo and Session2RowInfo.
     */
    public boolean favorite;
    public String code;
    /** Key of the page (day) the session is shown on, from the pagination key template. */
    public String pageKey;
    public boolean expandable;
}

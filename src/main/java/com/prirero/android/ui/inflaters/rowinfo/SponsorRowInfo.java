/*
 * Sponsor row adding level, tier, order and two colors held as ints.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SponsorRowInfo extends BaseRowInfo {

    public int level;
    public String tier;
    public int order;
    public int backgroundColor;
    public int textColor;
}

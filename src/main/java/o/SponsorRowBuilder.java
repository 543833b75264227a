/*
 * Fills a sponsor row from render values, with populateRow and preCalculateRow sharing one builder
 * that starts from the base row, renders the body, time and status strings, then sets the
 * uppercased tier and the background and text colors. createInfo and createInfoObject each supply
 * a fresh SponsorRowInfo.
 */
package o;

import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo;
import com.prirero.android.utils.RenderValues;

import common.BasicRowInfoCalculator;

public final class SponsorRowBuilder extends BasicRowInfoCalculator {
    private static String LEVEL_KEY = "level";
    private static String CREATION_TIME_KEY = "creation_formatted_time";
    private static String TIME_KEY = "time";
    private static String LEVEL_COLOR_KEY = "level_color";
    private static String TEXT_COLOR_KEY = "text_color";
    private static String BODY_KEY = "body";

    @Override
    public final BaseRowInfo populateRow(RenderValues renderValues) {
        return this.buildRowInfo(renderValues);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        return this.buildRowInfo(renderValues);
    }

    private SponsorRowInfo buildRowInfo(RenderValues renderValues) {
        // The cast throws ClassCastException if the base row is not a SponsorRowInfo.
        SponsorRowInfo sponsorRowInfo = (SponsorRowInfo)super.populateRow(renderValues);
        super.renderString(renderValues, BODY_KEY);
        // the plain time is only rendered when no formatted creation time is present
        if (renderValues.get(CREATION_TIME_KEY) == null) {
            super.renderString(renderValues, TIME_KEY);
        } else {
            renderValues.get(CREATION_TIME_KEY);
        }
        super.renderString(renderValues, "status");
        Object object = renderValues.get(LEVEL_KEY);
        // A missing level yields an empty tier; a level of "gold" becomes "GOLD".
        sponsorRowInfo.tier = (object == null ? "" : object.toString()).toUpperCase();
        ThemeHelper themeHelper = ThemeHelper.getInstance();
        object = renderValues.get(LEVEL_COLOR_KEY);
        // Absent color keys are parsed as empty strings, with -1 passed as the alternative value
        // for the parse.
        sponsorRowInfo.backgroundColor = themeHelper.parseColorOr(object == null ? "" : object.toString(), -1);
        themeHelper = ThemeHelper.getInstance();
        object = renderValues.get(TEXT_COLOR_KEY);
        sponsorRowInfo.textColor = themeHelper.parseColorOr(object != null ? object.toString() : "", -1);
        return sponsorRowInfo;
    }

    @Override
    public final BaseRowInfo createInfo() {
        return new SponsorRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new SponsorRowInfo();
    }
}

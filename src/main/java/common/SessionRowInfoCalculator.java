package common;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.android.utils.RenderValues;

import o.SessionRowFactory;

/**
 * Adds the tag, colour, start and registration fields on top of the common session row fields.
 */
public final class SessionRowInfoCalculator
extends SessionRowFactory {
    @Override
    public final BaseRowInfo createRowInfo(RenderValues renderValues) {
        return this.populate(renderValues);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        return this.populate(renderValues);
    }

    /**
     * Every inflate entry point goes through here, so each one yields the same fields. The cast
     * only holds if the base createSessionRowInfo returns a SessionRowInfo.
     */
    private SessionRowInfo populate(RenderValues renderValues) {
        // This must call super rather than this: createSessionRowInfo is overridden to call populate, so
        // a virtual call would recurse without end.
        SessionRowInfo sessionRowInfo = (SessionRowInfo)super.createSessionRowInfo(renderValues);
        sessionRowInfo.tag = this.renderString(renderValues, "tag");
        sessionRowInfo.tagColor = this.renderString(renderValues, "tag_color");
        sessionRowInfo.tagTextColor = this.renderString(renderValues, "tag_title_color");
        sessionRowInfo.tagBorderColor = this.renderString(renderValues, "tag_border_color");
        sessionRowInfo.trackColor = this.renderString(renderValues, "track_indicator_color");
        sessionRowInfo.startTime = this.renderString(renderValues, "start");
        sessionRowInfo.registered = this.renderString(renderValues, "registered");
        return sessionRowInfo;
    }

    public final BaseRowInfo createBaseRowInfo() {
        return new SessionRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new SessionRowInfo();
    }

    @Override
    public final BaseSessionRowInfo createSessionRowInfo(RenderValues renderValues) {
        return this.populate(renderValues);
    }
}

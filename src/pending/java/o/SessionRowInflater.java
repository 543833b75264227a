package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.android.utils.RenderValues;

/**
 * Adds the tag, colour, start and registration fields on top of the common session row fields.
 */
public final class SessionRowInflater
extends BaseRowInflater {
    @Override
    public final BaseRowInfo inflate(RenderValues renderValues) {
        return this.populate(renderValues);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        return this.populate(renderValues);
    }

    /**
     * Every inflate entry point goes through here, so each one yields the same fields. The cast
     * only holds if the base inflateSession returns a SessionRowInfo.
     */
    private SessionRowInfo populate(RenderValues renderValues) {
        // This must call super rather than this: inflateSession is overridden to call populate, so
        // a virtual call would recurse without end.
        SessionRowInfo sessionRowInfo = (SessionRowInfo)super.inflateSession(renderValues);
        sessionRowInfo.tag = this.renderString(renderValues, "tag");
        sessionRowInfo.tagColor = this.renderString(renderValues, "tag_color");
        sessionRowInfo.tagTitleColor = this.renderString(renderValues, "tag_title_color");
        sessionRowInfo.tagBorderColor = this.renderString(renderValues, "tag_border_color");
        sessionRowInfo.trackIndicatorColor = this.renderString(renderValues, "track_indicator_color");
        sessionRowInfo.start = this.renderString(renderValues, "start");
        sessionRowInfo.registered = this.renderString(renderValues, "registered");
        return sessionRowInfo;
    }

    @Override
    public final BaseRowInfo createBaseRowInfo() {
        return new SessionRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new SessionRowInfo();
    }

    @Override
    public final BaseSessionRowInfo inflateSession(RenderValues renderValues) {
        return this.populate(renderValues);
    }
}

package common;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.android.utils.RenderValues;

import o.MustacheHelper;

/**
 * Session rows of the second layout family: the basic row fields plus the times, tag and flags the
 * session inflater shows, each rendered from its template key ("tag_color", "end_date_hidden"...),
 * and the page the row falls on, as the session rows of the first family ({@link o.SessionRowFactory}).
 */
public class Session2RowInfoCalculator extends BasicRowInfoCalculator<Session2RowInfo> {
    private String pageKeyTemplate;

    /** Templates of the row's session type; the page key from the document's pagination. */
    @Override
    public void init(RenderableNavDoc navDoc, RowRenderType rowRenderType) {
        setMustacheTemplates(navDoc.getRenderInfo(SessionsNavFragment.SessionType.fromRowRenderType(rowRenderType).type).getMustacheTemplates());
        pageKeyTemplate = navDoc.getRenderInfo().getPaginationTemplates().getKey();
    }

    @Override
    public Session2RowInfo populateRow(RenderValues renderValues) {
        Session2RowInfo info = super.populateRow(renderValues);
        info.pageKey = MustacheHelper.render(pageKeyTemplate, renderValues);
        info.startTime = renderString(renderValues, "start");
        info.endTime = renderString(renderValues, "end");
        info.tagText = renderString(renderValues, "tag");
        info.tagColor = renderString(renderValues, "tag_color");
        info.tagFontColor = renderString(renderValues, "tag_font_color");
        info.hoursHidden = renderString(renderValues, "hours_hidden");
        info.endDateHidden = renderString(renderValues, "end_date_hidden");
        info.checked = renderString(renderValues, "checked");
        return info;
    }

    @Override
    protected Session2RowInfo createInfo() {
        return new Session2RowInfo();
    }
}

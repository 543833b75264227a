/*
 * Builds session row info for a navigation document. init picks mustache templates for the row's
 * session type. Each build then fills a base row, renders its page key from the pagination
 * template and, for master sessions only, sets whether the row is expandable. init must run first,
 * since every build reads the pagination templates it stores.
 */
package o;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.models.navdoc.RowRenderInfo;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public abstract class SessionRowFactory<I extends BaseSessionRowInfo>  extends BaseRowFactory {
    private RowRenderInfo.PaginationTemplates paginationTemplates;
    private boolean isMasterType;

    public BaseRowInfo createRowInfo(RenderValues renderValues) {
        return createSessionRowInfo(renderValues);
    }

    @Override
    public RowInfo preCalculateRow(RenderValues renderValues) {
        return createSessionRowInfo(renderValues);
    }

    public I createSessionRowInfo(RenderValues renderValues) {
        // Calls the parent's preCalculateRow directly rather than this class's override, which
        // would loop back here.
        BaseSessionRowInfo rowInfo = (BaseSessionRowInfo) super.preCalculateRow(renderValues);
        rowInfo.pageKey = MustacheHelper.render(paginationTemplates.getKey(), renderValues);
        renderValues.get("agenda_type");

        // Only master sessions can be expanded
        if (isMasterType) {
            // Boolean.valueOf yields true only for "true" in any letter case, and anything else,
            // including null, gives false.
            rowInfo.expandable = Boolean.valueOf(renderString(renderValues, "expanded"));
        }

        return (I) rowInfo;
    }

    @Override
    public void init(RenderableNavDoc p, RowRenderType forRowType) {
        SessionsNavFragment.SessionType asType = SessionsNavFragment.SessionType.fromRowRenderType(forRowType);

        setMustacheTemplates(p.getRenderInfo(asType.type).getMustacheTemplates());
        paginationTemplates = p.getRenderInfo().getPaginationTemplates();
        isMasterType = (asType == SessionsNavFragment.SessionType.Master);
    }
}

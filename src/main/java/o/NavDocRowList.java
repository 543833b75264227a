/*
 * A final RowLoader of BaseRowInfo rows that only forwards a RenderableNavDoc and its row maps to
 * the superclass constructor.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import app.RowLoader;

import java.util.List;
import java.util.Map;

public final class NavDocRowList extends RowLoader<BaseRowInfo> {
    public NavDocRowList(RenderableNavDoc navDoc, List<Map<String, Object>> data) {
        super(navDoc, data);
    }
}

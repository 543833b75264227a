package common;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

/**
 * Builds the row info of one raw row (its render values) ahead of display. Made by its render type,
 * which hands it the document and the type through {@link #init} before the first row.
 */
public abstract class RowInfoCalculator<I extends RowInfo> {
    protected RenderableNavDoc navDoc;
    protected RowRenderType rowRenderType;

    public void init(RenderableNavDoc navDoc, RowRenderType rowRenderType) {
        this.navDoc = navDoc;
        this.rowRenderType = rowRenderType;
    }

    public abstract I preCalculateRow(RenderValues values);
}

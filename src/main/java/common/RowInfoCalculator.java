package common;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

/**
 * Builds the row info of one row of a renderable nav doc: init with the doc and the row's render
 * type, then one info per row's render values.
 */
public interface RowInfoCalculator<I extends RowInfo> {
    public void init(RenderableNavDoc navDoc, RowRenderType renderType);

    public I preCalculateRow(RenderValues renderValues);
}

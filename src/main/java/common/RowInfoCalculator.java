/*
 * Builds row infos of type I: init takes the document and render type, then preCalculateRow makes
 * one info from each row's render values.
 */
package common;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public interface RowInfoCalculator<I extends RowInfo> {
    public void init(RenderableNavDoc navDoc, RowRenderType renderType);

    public I preCalculateRow(RenderValues renderValues);
}

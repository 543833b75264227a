/*
 * Base for row calculators that turn render values into a typed row-info object and render strings
 * against the document's mustache templates. init stores the template map taken from the
 * document's render info, and renderString reads that map, so init must run before any rendering.
 * preCalculateRow asks the subclass for a fresh info object and attaches the raw values to it.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.Map;

import common.RowInfoCalculator;

public abstract class BaseRowFactory<I extends RowInfo> implements RowInfoCalculator<I> {
    private Map<String, Object> mustacheTemplates;

    protected Map<String, Object> getMustacheTemplates() {
        return this.mustacheTemplates;
    }

    protected void setMustacheTemplates(Map<String, Object> map) {
        this.mustacheTemplates = map;
    }

    @Override
    public void init(RenderableNavDoc renderableNavDoc, RowRenderType rowRenderType) {
        this.setMustacheTemplates(renderableNavDoc.getRenderInfo().getMustacheTemplates());
    }

    @Override
    public I preCalculateRow(RenderValues renderValues) {
        I rowInfo = this.createInfoObject();
        rowInfo.rawData = renderValues;
        return rowInfo;
    }

    protected abstract I createInfoObject();

    /**
     * Before init the template map is still null, and it is passed on to MustacheHelper as it is.
     */
    protected String renderString(RenderValues renderValues, String str) {
        return MustacheHelper.renderValue(str, this.getMustacheTemplates(), renderValues);
    }
}

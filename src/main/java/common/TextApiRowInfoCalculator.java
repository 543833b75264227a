package common;

import com.prirero.android.ui.inflaters.TextRowInfo;
import com.prirero.android.utils.RenderValues;

/** Text rows of the api: the basic row fields plus the rendered body. */
public class TextApiRowInfoCalculator extends BasicRowInfoCalculator<TextRowInfo> {
    @Override
    public TextRowInfo populateRow(RenderValues renderValues) {
        TextRowInfo info = super.populateRow(renderValues);
        info.setBody(renderString(renderValues, "body"));
        return info;
    }

    @Override
    protected TextRowInfo createInfo() {
        return new TextRowInfo(null);
    }
}

package common;

import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.android.utils.RenderValues;

/** Person rows: the basic row fields plus the person's position, shown by the person inflater. */
public class PersonRowInfoCalculator extends BasicRowInfoCalculator<PersonRowInfo> {
    @Override
    public PersonRowInfo populateRow(RenderValues renderValues) {
        PersonRowInfo info = super.populateRow(renderValues);
        info.position = renderString(renderValues, "position");
        return info;
    }

    @Override
    protected PersonRowInfo createInfo() {
        return new PersonRowInfo();
    }
}

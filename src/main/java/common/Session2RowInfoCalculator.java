package common;

import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;

/** Session rows of the second layout family: the basic row fields in a session row info. */
public class Session2RowInfoCalculator extends BasicRowInfoCalculator<Session2RowInfo> {
    @Override
    protected Session2RowInfo createInfo() {
        return new Session2RowInfo();
    }
}

package common;

import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;

/** Message rows: the basic row fields in a message row info. */
public class MessageRowInfoCalculator extends BasicRowInfoCalculator<MessageRowInfo> {
    @Override
    protected MessageRowInfo createInfo() {
        return new MessageRowInfo();
    }
}

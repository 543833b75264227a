package common;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/** The plain row inflater: title, subtitle, badge and image of the base, used when a row type names no inflater of its own. */
public class DefaultRowInflater extends RowInflater<RowInflater.RowViewHolder, BaseRowInfo> {
}

package common;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/** Inflater of the generic text and image rows, which the base's title, subtitle, badge and image cover. */
public class GenericInflater extends RowInflater<RowInflater.RowViewHolder, BaseRowInfo> {
}

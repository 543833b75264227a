package common;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/** Inflater of its row type's layout through the base's title, subtitle, badge and image views. */
public class SectionHeaderRowInfoCalculator extends RowInflater<RowInflater.RowViewHolder, BaseRowInfo> {
}

/*
 * Forwards a click on a day item to the picker's listener, but only when the clicked position is
 * not already selected and that day is enabled.
 */
package o;

import android.view.View;

import com.prirero.android.models.agenda.DayInfo;

import java.util.List;

public final class DayClickListener implements View.OnClickListener {
    private DayPickerView picker;
    private List days;

    public DayClickListener(DayPickerView picker, List days) {
        this.picker = picker;
        this.days = days;
    }

    @Override
    public void onClick(View view) {
        DayPickerView picker = this.picker;
        List days = this.days;
        // The child's layout position is also used as the index into days, so the list must follow
        // the picker's item order.
        int itemPosition = picker.getChildLayoutPosition(view);
        if (itemPosition != picker.selectedPosition && ((DayInfo)days.get(itemPosition)).isEnabled()) {
            DayPickerView.OnDayPickedListener onDayPickedListener = picker.listener;
            if (onDayPickedListener != null) {
                onDayPickedListener.onDayPicked(itemPosition);
            }
        }
    }
}

/*
 * Shows a horizontal, scrollable strip of days in a RecyclerView and styles each day for
 * selection, enabled state and contrast mode. init installs an empty adapter. setDays then stores
 * the list, sets a horizontal LinearLayoutManager and creates a new DayAdapter whose rows share
 * one DayClickListener built from this view and the list. The adapter reads days and
 * selectedPosition from the enclosing view on every bind, so a new selectedPosition shows only
 * once rows are rebound. scrollToSelected needs setDays to have run first, because the layout
 * manager is created there.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.models.agenda.DayInfo;

import java.util.List;

public class DayPickerView extends RecyclerView {
    private List<DayInfo> days;
    /**
     * Stored by setListener; nothing in this class invokes it.
     */
    OnDayPickedListener listener;
    private LinearLayoutManager layoutManager;
    /**
     * Index into days of the highlighted day; -1 means none, so no row matches it in
     * onBindViewHolder.
     */
    public int selectedPosition = -1;

    public interface OnDayPickedListener {
        void onDayPicked(int i);
    }

    public final class DayAdapter extends Adapter {
        private DayPickerView dayPicker;
        private final ContrastModeHelper contrastHelper = ServiceLocator.contrastModeHelper();
        private OnClickListener itemClickListener;

        public final class DayViewHolder extends ViewHolder {
            /**
             * Initialized after super(view) has run, so itemView is already set; it is null if the
             * layout lacks the id, which the bind loop tolerates.
             */
            private RelativeLayout container = ((RelativeLayout) this.itemView.findViewById(R.id.dayLayoutContainer));
            private TextView dayOfWeekText;
            private TextView dayText;
            private View selection;

            public DayViewHolder(View view) {
                super(view);
                this.dayText = (TextView) view.findViewById(R.id.day);
                this.dayOfWeekText = (TextView) view.findViewById(R.id.dayOfWeek);
                this.selection = view.findViewById(R.id.selection);
            }
        }

        /**
         * A null listener is allowed; init passes null for the empty adapter.
         */
        public DayAdapter(OnClickListener onClickListener) {
            DayPickerView dayPickerView = DayPickerView.this;
            this.dayPicker = dayPickerView;
            this.itemClickListener = onClickListener;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_calendar_day, viewGroup, false);
            // setOnClickListener also marks the row clickable, so onBindViewHolder has to reset
            // clickability for each day afterwards.
            inflate.setOnClickListener(this.itemClickListener);
            return new DayViewHolder(inflate);
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int position) {
            DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;
            DayInfo dayInfo = this.dayPicker.days.get(position);
            dayViewHolder.itemView.setContentDescription(dayInfo.getAccessibilityText());
            dayViewHolder.dayText.setText(String.valueOf(dayInfo.getDate()));
            dayViewHolder.dayOfWeekText.setText(dayInfo.getDayOfWeek());
            boolean isEnabled = dayInfo.isEnabled();
            boolean isSelected = this.dayPicker.selectedPosition == position;
            // Text views get a text color and the other views a background color; views missing
            // from the layout are skipped.
            for (View view : new View[]{dayViewHolder.dayText, dayViewHolder.dayOfWeekText, dayViewHolder.selection, dayViewHolder.container}) {
                if (view != null) {
                    // Opaque black (0xFF000000) in ARGB; unselected text keeps it unless a
                    // contrast appearance is active.
                    int color = -16777216;
                    if (view instanceof TextView) {
                        if (isSelected) {
                            // Any appearance other than Default switches to contrast colors, with
                            // white (-1) as the fallback for Foreground1.
                            boolean isCustomContrastColor = this.contrastHelper.getAppearance() != ContrastModeHelper.Appearance.Default;
                            if (isCustomContrastColor) {
                                color = this.contrastHelper.colorOrDefault(ContrastModeColor.Foreground1, -1);
                            } else {
                                color = ContextCompat.getColor(this.dayPicker.getContext(), R.color.day_picker_selected_text);
                            }
                        } else {
                            boolean isCustomContrastColor = this.contrastHelper.getAppearance() != ContrastModeHelper.Appearance.Default;
                            if (isCustomContrastColor) {
                                color = this.contrastHelper.colorOrDefault(ContrastModeColor.Foreground1, -1);
                            }
                        }
                        ((TextView) view).setTextColor(color);
                    } else {
                        // Selected days use Background1 in contrast mode and the selected
                        // background resource otherwise; unselected days use Background3 in
                        // contrast mode and transparent otherwise.
                        if (isSelected) {
                            boolean isCustomContrastColor = this.contrastHelper.getAppearance() != ContrastModeHelper.Appearance.Default;
                            if (isCustomContrastColor) {
                                color = this.contrastHelper.colorOrDefault(ContrastModeColor.Background1, -16777216);
                            } else {
                                color = ContextCompat.getColor(this.dayPicker.getContext(), R.color.day_picker_selected_background);
                            }
                        } else {
                            boolean isCustomContrastColor = this.contrastHelper.getAppearance() != ContrastModeHelper.Appearance.Default;
                            if (isCustomContrastColor) {
                                color = this.contrastHelper.colorOrDefault(ContrastModeColor.Background3, -16777216);
                            } else {
                                color = ContextCompat.getColor(this.dayPicker.getContext(), android.R.color.transparent);
                            }
                        }
                        view.setBackgroundColor(color);
                    }
                    // Disabled days are dimmed to 38% opacity on every styled view.
                    view.setAlpha(isEnabled ? 1.0f : 0.38f);
                }
            }
            // This must run after the listener is set in onCreateViewHolder; disabled days stay
            // visible but stop responding to clicks.
            dayViewHolder.itemView.setClickable(dayInfo.isEnabled());
        }

        @Override
        public final int getItemCount() {
            // Zero while days is null, which matches the empty adapter set in init.
            return DayPickerView.this.days == null ? 0 : DayPickerView.this.days.size();
        }
    }

    public DayPickerView(Context context) {
        super(context);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // Shortens change and move animations to 100 ms.
        getItemAnimator().setChangeDuration(100);
        getItemAnimator().setMoveDuration(100);
        // an empty strip until setDays (a one-day calendar never calls it; the agenda still notifies it)
        setAdapter(new DayAdapter(null));
    }

    public void setListener(OnDayPickedListener onDayPickedListener) {
        this.listener = onDayPickedListener;
    }

    public void setDays(List<DayInfo> list) {
        this.days = list;
        // Orientation 0 is horizontal and the layout is not reversed; each call builds a new
        // manager and a new adapter.
        this.layoutManager = new LinearLayoutManager(getContext(), 0, false);
        setLayoutManager(this.layoutManager);
        setAdapter(new DayAdapter(new DayClickListener(this, list)));
    }

    /**
     * Example: a measured width of 1080 px and a day width of 120 px give an offset of 540 - 60 =
     * 480, so the day spans 480 to 600 and is centered on 540.
     */
    public final void scrollToSelected() {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        // Before setDays there is no layout manager, so the call does nothing.
        if (linearLayoutManager != null) {
            // Centers the selected day in the visible width.
            linearLayoutManager.scrollToPositionWithOffset(this.selectedPosition, (getMeasuredWidth() / 2) - (getResources().getDimensionPixelSize(R.dimen.day_picker_day_width) / 2));
        }
    }
}

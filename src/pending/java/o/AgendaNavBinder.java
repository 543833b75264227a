/*
 * Binds the agenda navigation screen's views. A ViewHolder looks up the layout, calendar, sessions
 * pager, empty-state views and filter chip. The binder then applies the header, the background
 * theme and the calendar elevation. release detaches the listener and the pager adapter and drops
 * the view references.
 */
package o;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.NullNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.fragments.agenda.AgendaNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.AgendaNavDoc;

public final class AgendaNavBinder extends
    NavBinder<AgendaNavDoc, AgendaNavFragment>
{
    public static final class ViewHolder extends NavBinder.ViewHolder
    {

        public LinearLayout agendaLayout;
        public FilterChip appliedFiltersChip;
        public CalendarLayout calendarLayout;
        public TextView noDataDescription;
        public ImageView noDataImage;
        public ViewPager sessionsPager;

        public ViewHolder(View view)
        {
            super(view);
            agendaLayout = (LinearLayout)view.findViewById(R.id.agendaLL);
            sessionsPager = (ViewPager)view.findViewById(R.id.sessions_pager);
            calendarLayout = (CalendarLayout)view.findViewById(R.id.flCalendar);
            noDataImage = (ImageView)view.findViewById(R.id.noDataImage);
            noDataDescription = (TextView)view.findViewById(R.id.noDataDescription);
            appliedFiltersChip = (FilterChip)view.findViewById(R.id.appliedFiltersChip);
            // The layout must contain appliedFiltersChip, because a null lookup result would make
            // this call fail.
            appliedFiltersChip.setChipBackgroundColor(ColorStateList.valueOf(Themer.getPrimaryColor().intValue()));
        }
    }


    public AgendaNavBinder.ViewHolder views;

    public AgendaNavBinder(AgendaNavFragment agendanavfragment, AgendaNavDoc agendanavdoc, View view)
    {
        super(agendanavfragment, agendanavdoc, view);
        // views must be set before setupViews runs, because setupViews reads it.
        views = new AgendaNavBinder.ViewHolder(view);
        setupViews();
    }

    public final NavBinder.ViewHolder getViewHolder()
    {
        return views;
    }

    protected final void setupViews()
    {
        super.setupViews();
        setupHeader();
        Themer.setBackgroundColor(views.agendaLayout, NullNode.instance, ContrastModeColor.Background4);
        // Raises the calendar by 4dp, converted to pixels.
        LayoutDirectionHelper.setElevation(views.calendarLayout, ViewUtils.dpToPx(4F));
    }

    public final void release()
    {
        super.release();
        // Clears the chip listener and the pager adapter so the views no longer hold them. After
        // release, views is null and getViewHolder returns null.
        views.appliedFiltersChip.setOnClickListener(null);
        views.sessionsPager.setAdapter(null);
        views.sessionsPager = null;
        views.calendarLayout = null;
        views.noDataImage = null;
        views.noDataDescription = null;
        views.appliedFiltersChip = null;
        views = null;
    }
}

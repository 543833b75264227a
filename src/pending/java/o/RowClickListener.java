/*
 * Click handler bound to one event row: it captures the adapter and row when created, and reads
 * adapter.rowClickHandler only at click time, passing it the clicked view and row.
 */
package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class RowClickListener implements View.OnClickListener {

    private EventListAdapter adapter;

    private int position;

    private EventRowInfo row;

    public RowClickListener(EventListAdapter eventListAdapter, int i, EventRowInfo eventRowInfo) {
        this.adapter = eventListAdapter;
        this.position = i;
        this.row = eventRowInfo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.rowClickHandler.onRowClick(view, this.row);
    }
}

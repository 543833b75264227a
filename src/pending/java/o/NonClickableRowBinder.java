/*
 * Binds a row as RowBinder does, then turns off clicking on its item view so the row ignores taps.
 */
package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class NonClickableRowBinder extends RowBinder {
    @Override
    public final void bind(RowListAdapter.RowViewHolder holder, BaseRowInfo rowInfo) {
        super.bind(holder, rowInfo);
        holder.itemView.setClickable(false);
    }
}

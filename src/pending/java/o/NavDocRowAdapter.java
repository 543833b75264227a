/*
 * Binds navdoc rows: each row gets a plain View, and binding sets its height from the row's
 * configured height.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.RowNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public class NavDocRowAdapter extends BaseRowAdapter {
    /**
     * Casts the base adapter's current item to RowNavDoc.
     */
    public final RowNavDoc getNavDoc() {
        return (RowNavDoc)super.getItem();
    }

    @Override
    protected View onCreateView(int n, ViewGroup viewGroup) {
        return new View(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(BaseRowAdapter.ViewHolder viewHolder, BaseRowInfo baseRowInfo) {
        int rowHeight = ((RowNavDoc)super.getItem()).getRowHeight();
        // A height of zero or less keeps the existing layout height; a height of 48 is converted
        // to pixels and truncated to an int.
        if (rowHeight > 0) {
            // Row height is configured in dp
            float heightPx = DimensionUtils.dpToPx(rowHeight);
            viewHolder.itemView.getLayoutParams().height = (int)heightPx;
        }
    }
}

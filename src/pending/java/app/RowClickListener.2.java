/*
 * Captures a row holder and its row info at construction and, on every click, passes both to
 * RowBinder.handleRowClick, ignoring the clicked View.
 */
package app;

import android.view.View;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class RowClickListener implements View.OnClickListener {
    private RowBinder.RowHolder holder;
    private BaseRowInfo rowInfo;

    public RowClickListener(RowBinder.RowHolder holder, BaseRowInfo rowInfo) {
        this.holder = holder;
        this.rowInfo = rowInfo;
    }

    public final void onClick(View view) {
        RowBinder.handleRowClick(this.holder, this.rowInfo);
    }
}

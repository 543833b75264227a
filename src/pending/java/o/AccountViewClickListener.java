/*
 * View click listener that stores a handler, a view and an account and forwards them to
 * AccountClickHandler.onViewClick. The stored view is used, not the view that was clicked.
 */
package o;

import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;

public final class AccountViewClickListener implements View.OnClickListener {

    private AccountClickHandler handler;
    private View view;
    private DBAccount account;

    public AccountViewClickListener(AccountClickHandler handler, View view, DBAccount account) {
        this.handler = handler;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(View it) {
        AccountClickHandler.onViewClick(this.handler, this.view, this.account);
    }
}

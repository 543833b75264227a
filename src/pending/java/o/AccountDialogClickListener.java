/*
 * Dialog click listener that captures a handler, a view and an account when built. On any button
 * press it passes all three to AccountClickHandler.onDialogConfirm and ignores which button was
 * pressed.
 */
package o;

import android.content.DialogInterface;
import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {

    private AccountClickHandler handler;
    private View view;
    private DBAccount account;

    public AccountDialogClickListener(AccountClickHandler handler, View view, DBAccount account) {
        this.handler = handler;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountClickHandler.onDialogConfirm(this.handler, this.view, this.account);
    }
}

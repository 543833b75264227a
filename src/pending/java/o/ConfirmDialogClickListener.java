/*
 * Dialog click listener that forwards any button press to ConfirmDialogHost.onConfirmClicked with
 * its stored host, ignoring which button was pressed.
 */
package o;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private ConfirmDialogHost name;

    public ConfirmDialogClickListener(final ConfirmDialogHost host) {
        this.name = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConfirmDialogHost.onConfirmClicked(this.name);
    }
}

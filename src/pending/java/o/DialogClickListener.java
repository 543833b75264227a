/*
 * Forwards a dialog button click to PickerPresenter.onOptionConfirmed with the presenter and text
 * fixed at construction; which button was pressed is ignored.
 */
package o;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    private PickerPresenter presenter;
    private String text;

    public DialogClickListener(PickerPresenter presenter, String str) {
        this.presenter = presenter;
        this.text = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PickerPresenter.onOptionConfirmed(this.presenter, this.text);
    }
}

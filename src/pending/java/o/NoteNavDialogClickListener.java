/*
 * Dialog listener that ignores which button was pressed and runs NoteActivityActions on the
 * activity obtained through navUi.this$0.
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$2;

public final class NoteNavDialogClickListener implements DialogInterface.OnClickListener {
    private NoteNavUi$2 navUi;

    public NoteNavDialogClickListener(final NoteNavUi$2 navUi) {
        this.navUi = navUi;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NoteActivityActions.run(navUi.this$0.requireActivity());
    }
}

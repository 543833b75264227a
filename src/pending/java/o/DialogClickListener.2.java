/*
 * Dialog button handler that calls NoteScreens.open with the activity from
 * noteNav.this$0.requireActivity(). The button index is ignored, so every button acts the same.
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$3;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    private NoteNavUi$3 noteNav;

    public DialogClickListener(NoteNavUi$3 noteNavUi$3) {
        this.noteNav = noteNavUi$3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoteScreens.open(this.noteNav.this$0.requireActivity());
    }
}

/*
 * Forwards each click on its view to the toolbar's listener as an edit request, using the toolbar
 * given at construction.
 */
package o;

import android.view.View;
import shared.PdfToolbar;

public final class EditClickListener implements View.OnClickListener {

    private PdfToolbar buttons;

    @Override
    public final void onClick(View v) {
        buttons.listener.onEditClicked();
    }

    public EditClickListener(PdfToolbar buttons) {
        this.buttons = buttons;
    }
}

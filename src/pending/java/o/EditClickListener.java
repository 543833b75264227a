package o;

import android.view.View;

/**
 * buttons.listener is read on each click, so replacing it takes effect.
 */
public final class EditClickListener implements View.OnClickListener {

    private ActionButtons buttons;

    @Override
    public final void onClick(View v) {
        buttons.listener.onEditClicked();
    }

    public EditClickListener(ActionButtons buttons) {
        this.buttons = buttons;
    }
}

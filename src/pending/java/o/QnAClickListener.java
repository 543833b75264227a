package o;

import android.view.View;

/**
 * buttons.listener is read on each click, so replacing it takes effect.
 */
public final class QnAClickListener implements View.OnClickListener {

    private ActionButtons buttons;

    @Override
    public final void onClick(View v) {
        buttons.listener.onQnAClicked();
    }

    public QnAClickListener(ActionButtons buttons) {
        this.buttons = buttons;
    }
}

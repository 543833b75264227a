/*
 * Each click on the view it is attached to goes to the static ClickHandler.handleClick, passing
 * the handler given at construction.
 */
package o;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    private ClickHandler handler;

    public ClickForwarder(ClickHandler handler) {
        this.handler = handler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ClickHandler.handleClick(this.handler);
    }
}

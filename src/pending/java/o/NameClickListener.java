/*
 * Click listener that passes its stored handler and name to ClickHandler.handleClick on each
 * click, ignoring the view.
 */
package o;

import android.view.View;

public final class NameClickListener implements View.OnClickListener {
    private ClickHandler handler;
    private String name;

    public NameClickListener(ClickHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        ClickHandler.handleClick(this.handler, this.name);
    }
}

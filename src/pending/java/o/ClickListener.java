/*
 * Forwards every click, whatever view it comes from, to ViewController.handleClick with the
 * controller given at construction.
 */
package o;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    private ViewController target;

    public ClickListener(ViewController target) {
        super();
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ViewController controller = this.target;
        ViewController.handleClick(controller);
    }
}

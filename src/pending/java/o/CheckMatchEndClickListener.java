/*
 * Click listener that ignores the clicked view and passes its stored host to
 * ClickHandlerHost.handleClick.
 */
package o;

import android.view.View;

public final class CheckMatchEndClickListener implements View.OnClickListener
{

	private ClickHandlerHost end;

	public CheckMatchEndClickListener(ClickHandlerHost end) {
		this.end = end;
	}

	public final void onClick(View view) {
		ClickHandlerHost.handleClick(end);
	}

}

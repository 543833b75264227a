/*
 * Click listener that ignores the clicked view and passes its stored host to
 * ActionClickHost.handleClick.
 */
package o;

import android.view.View;

public final class GrowArrayClickListener implements View.OnClickListener
{

	private ActionClickHost growArray;

	public GrowArrayClickListener(ActionClickHost growArray) {
		this.growArray = growArray;
	}

	public final void onClick(View view) {
		ActionClickHost.handleClick(growArray);
	}

}

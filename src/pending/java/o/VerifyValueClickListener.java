/*
 * Click listener that ignores the clicked view and passes its host, key and value to
 * ValueClickHost.handleClick.
 */
package o;

import android.view.View;

public final class VerifyValueClickListener implements View.OnClickListener
{

	private ValueClickHost writer;
	private String key;
	private String value;

	public VerifyValueClickListener(ValueClickHost writer, String key, String value) {
		this.writer = writer;
		this.key = key;
		this.value = value;
	}

	public final void onClick(View view) {
		ValueClickHost.handleClick(writer, key, value);
	}

}

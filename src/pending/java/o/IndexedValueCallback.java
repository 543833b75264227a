/*
 * Callback whose apply casts each object to ItemHost.Item and passes it, with the fixed index, to
 * ItemHost$5.applyAt.
 */
package o;

import com.pspdfkit.framework.zf;

public final class IndexedValueCallback implements zf.a
{

	private int index;
	private CallbackOwner size;

	public IndexedValueCallback(CallbackOwner size, int index) {
		this.size = size;
		this.index = index;
	}

	public final void apply(Object pos) {
		ItemHost$5.applyAt(index, (ItemHost.Item)pos);
	}

}

/*
 * Reacts to focus changes through yf.a. On gaining focus it passes 16 with the context and keeps
 * the returned value. On losing focus it passes the kept value back, then calls yf.a with the view
 * itself. The field starts at 48, for a focus loss before any gain.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pspdfkit.framework.yf;

public class KeyboardFocusView extends BaseView {
    private int savedSoftInputMode = 48;

    @Override
    protected void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        if (z) {
            this.savedSoftInputMode = yf.a(getContext(), 16);
            return;
        }
        yf.a(getContext(), this.savedSoftInputMode);
        yf.a(this);
    }

    public KeyboardFocusView(Context context) {
        super(context);
    }

    public KeyboardFocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyboardFocusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}

/*
 * Forwards each focus change of a view to the static FocusChangeOwner.onFocusChanged along with
 * the stored owner; the view itself isn't passed on.
 */
package o;

import android.view.View;

public final class OwnerFocusListener implements View.OnFocusChangeListener {
    private FocusChangeOwner owner;

    public OwnerFocusListener(FocusChangeOwner ed) {
        this.owner = ed;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        FocusChangeOwner.onFocusChanged(this.owner, hasFocus);
    }
}

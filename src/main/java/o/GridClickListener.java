/*
 * Forwards a click to the grid callback of the listener held by the given PdfToolbar.
 */
package o;

import android.view.View;
import shared.PdfToolbar;

public final class GridClickListener implements View.OnClickListener {
    private PdfToolbar binding;

    @Override
    public final void onClick(View view) {
        this.binding.listener.onGridClicked();
    }

    public GridClickListener(PdfToolbar binding) {
        this.binding = binding;
    }
}

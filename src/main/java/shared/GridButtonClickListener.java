package shared;

import android.view.View;

/** Passes a click of the toolbar's grid button to the toolbar's listener. */
public class GridButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public GridButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.listener.onGridClicked();
    }
}

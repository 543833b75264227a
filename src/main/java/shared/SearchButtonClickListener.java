package shared;

import android.view.View;

/** Passes a click of the toolbar's search button to the toolbar's listener. */
public class SearchButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public SearchButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.listener.onSearchClicked();
    }
}

package shared;

import android.view.View;

/** Passes a click of the toolbar's annotate button to the toolbar's listener. */
public class AnnotateButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public AnnotateButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.listener.onEditClicked();
    }
}

package shared;

import android.view.View;

/** Passes a click of the toolbar's share button to the toolbar's listener. */
public class ShareButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public ShareButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.listener.onShareClicked();
    }
}

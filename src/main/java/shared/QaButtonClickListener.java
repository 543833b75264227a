package shared;

import android.view.View;

/** Passes a click of the toolbar's qa button to the toolbar's listener. */
public class QaButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public QaButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.listener.onQnAClicked();
    }
}

package shared;

import android.view.View;

/** The PDF screen's toolbar buttons and the listener their clicks go to. */
public class PdfToolbar {
    public final PdfToolbarActions.Listener listener;
    public View searchButton;
    public View gridButton;
    public View annotateButton;
    public View qaButton;
    public View shareButton;

    public PdfToolbar(PdfToolbarActions.Listener listener) {
        this.listener = listener;
    }
}

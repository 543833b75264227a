package shared;

import android.view.View;

import o.ToolbarActions;

/** The PDF screen's toolbar buttons and the listener their clicks go to. */
public class PdfToolbar {
    public ToolbarActions.Listener listener;
    public View searchButton;
    public View gridButton;
    public View annotateButton;
    public View qaButton;
    public View shareButton;

    public PdfToolbar(ToolbarActions.Listener listener) {
        this.listener = listener;
    }
}

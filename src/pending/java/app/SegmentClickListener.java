/*
 * Forwards every click to the compose screen's onActionClick, whichever view was clicked.
 */
package app;

import android.view.View;

public final class SegmentClickListener implements View.OnClickListener {
    private ComposeScreen segment;

    public SegmentClickListener(ComposeScreen segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View v) {
        segment.onActionClick();
    }
}

/*
 * Click handler that passes each click to the static DynamicHeightRowInflater.handlePaddingClick
 * with the held inflater; the clicked view is ignored.
 */
package o;

import android.view.View;

public final class PaddingClickListener implements View.OnClickListener {

    private DynamicHeightRowInflater inflater;

    public PaddingClickListener(DynamicHeightRowInflater dynamicHeightRowInflater) {
        this.inflater = dynamicHeightRowInflater;
    }

    @Override
    public final void onClick(View view) {
        DynamicHeightRowInflater.handlePaddingClick(this.inflater);
    }
}

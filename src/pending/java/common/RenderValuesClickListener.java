/*
 * Handles clicks on a view by passing the stored handler, render values and context to the static
 * RenderValuesActionHandler.handleClick. The listener keeps all three exactly as they were given
 * at construction.
 */
package common;

import android.content.Context;
import android.view.View;

import com.prirero.android.utils.RenderValues;

public final class RenderValuesClickListener implements View.OnClickListener {

    private Context context;
    private RenderValues renderValues;
    private RenderValuesActionHandler reporter;

    public RenderValuesClickListener (RenderValuesActionHandler reporter, RenderValues renderValues,
                      Context context) {
        this.reporter = reporter;
        this.renderValues = renderValues;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so every view using this listener triggers the same call.
        RenderValuesActionHandler.handleClick(reporter, renderValues, context);
    }
}

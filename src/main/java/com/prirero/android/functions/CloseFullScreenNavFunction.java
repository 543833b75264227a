/*
 * Closes the current navigation destination by popping the host fragment's back stack. It then
 * dispatches the navigation events listed under the "on" parameter: the Success set if nothing
 * threw, the Fail set if something did.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import common.ErrorReporter;
import o.NavEventDispatcher;

public class CloseFullScreenNavFunction extends PrireRoFunction {
    protected static final String TAG = "CloseFullScreenNavFunction";

    // -------------------------- Public methods --------------------------

    @Override
    public void execute(Fragment hostFragment) {
        CloseParams params = getParameters(CloseParams.class);

        // Null when no parameters are bound, and the null list is then handed to the dispatcher as
        // it is.
        final List<NavEvent> navEventSpecs = params != null ? params.getNavEventSpecs() : null;

        RenderValues renderValues = new RenderValues();

        try {
            // The boolean result of popBackStack is ignored, so an empty stack still counts as
            // success. Only an exception selects the Fail events, for example the
            // IllegalStateException from findNavController when the fragment has no NavController.
            NavHostFragment.findNavController(hostFragment).popBackStack();

            // This call sits inside the try, so an exception from the Success dispatch also leads
            // to the tagged report and the Fail dispatch.
            NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Success, renderValues, hostFragment.getContext());
        } catch (Exception e) {
            ErrorReporter.reportTagged(TAG, "Unable to pop backstack!", e);

            NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Fail, renderValues, hostFragment.getContext());
        }
    }

    public static class CloseParams {
        /**
         * Jackson binds the JSON key "on" to this field.
         */
        @JsonProperty("on")
        List<NavEvent> mNavEventSpecs;

        public List<NavEvent> getNavEventSpecs() {
            return mNavEventSpecs;
        }
    }
}

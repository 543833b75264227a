/*
 * Navigates to the event list and hands it the function's parameters as a serializable map under
 * the key "params" in the navigation arguments.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.eventlist.EventListFragment;

import java.util.LinkedHashMap;

import androidx.navigation.NavDirections;

public class OpenEventsListFunction extends PrireRoFunction {

    // -------------------------- Public methods --------------------------

    @Override
    public void execute(Fragment sourceFragment) {
        NavDirections eventListDirection = EventListFragment.eventListDirection();

        if (getParameters() != null) {
            // Copied into a LinkedHashMap, which is Serializable and keeps the order of the
            // parameters; with no parameters the key is left out.
            eventListDirection.getArguments().putSerializable("params", new LinkedHashMap<>(getParameters()));
        }

        NavController navController = NavHostFragment.findNavController(sourceFragment);
        // Navigates by action id with the direction's arguments and no options or extras.
        navController.navigate(eventListDirection.getActionId(), eventListDirection.getArguments(),
                null, null);
    }
}

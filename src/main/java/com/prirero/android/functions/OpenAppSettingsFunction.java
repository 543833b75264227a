/*
 * Opens the settings screen by navigating from the source fragment's NavController along the
 * to_fragment_settigns action.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.roche.mytrialconnect.R;

public class OpenAppSettingsFunction extends PrireRoFunction {

    // -------------------------- Constants --------------------------

    protected static final String TAG = "OpenAppSettingsFunction";

    // -------------------------- Public methods --------------------------

    @Override
    public void execute(Fragment sourceFragment) {
        final NavController controller = NavHostFragment.findNavController(sourceFragment);
        // No arguments, navigation options or extras are passed, and findNavController throws
        // IllegalStateException if the fragment is not inside a navigation host.
        controller.navigate(R.id.to_fragment_settigns, null, null, null);
    }
}

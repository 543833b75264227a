/*
 * Returns navigation to the home destination and then moves one step up from it.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.roche.mytrialconnect.R;

public class ResetNavigationFunction extends UIPrireRoFunction {

    /**
     * Pops the back stack up to the home fragment.
     * @param sourceFragment
     */
    @Override
    public void execute(Fragment sourceFragment) {
        NavController controller = NavHostFragment.findNavController(sourceFragment);

        // With inclusive false, home itself stays on the stack. popBackStack returns false when
        // home is not on the stack or nothing above it was popped, and in that case navigateUp is
        // skipped.
        if (controller.popBackStack(R.id.fragment_home, false)) {
            // Runs only after the pop has left home on top, so the up step starts from home.
            controller.navigateUp();
        }
    }
}

package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

/**
 * The function for a uri that names no known function (or could not be parsed): it does nothing.
 */
public class EmptyFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment pageFragment) {
        showWarningLog("No function for uri: " + mUri);
    }
}

/*
 * Vibrates the device for one second through the system vibrator service, ignoring the fragment
 * and any uri parameters, and logs any failure instead of passing it on.
 */
package com.prirero.android.functions;

import android.content.Context;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import o.App;
import common.Logger;

class VibrateFunction extends PrireRoFunction {

    protected static final String TAG = "VibrateFunction";

    @Override
    public void execute(Fragment pageFragment) {
        try {
            Vibrator v = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);

            v.vibrate(1000L);
        } catch (Exception e) {
            Logger.error(TAG, "Unable to perform action!", e);
        }
    }
}

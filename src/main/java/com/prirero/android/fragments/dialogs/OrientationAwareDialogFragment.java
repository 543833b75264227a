/*
 * Keeps a dialog fragment's activity at its current screen orientation while the dialog is
 * resumed, and reports device rotation to the subclass instead. onCreate caches the default
 * display, and onResume locks the activity orientation, builds one listener on first use and
 * enables it. onPause unlocks the orientation and disables the listener. Each update adds the
 * display's own rotation to the listener's value and passes the compensated angle to onRotation.
 */
package com.prirero.android.fragments.dialogs;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import o.OrientationHelper;

public abstract class OrientationAwareDialogFragment extends DialogFragment {

    /**
     * Public and created lazily in onResume, then reused across pause and resume, so enable and
     * disable act on the same instance.
     */
    public OrientationHelper.OrientationListener orientationListener;
    public Display display;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    // ------------------------------ Lifecycle ------------------------------------------------------------

    @Override
    public void onResume () {
        super.onResume();
        // LOCKED holds whatever orientation the activity has now, so the screen stops rotating
        // while the dialog is in front.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        if (orientationListener == null)
            orientationListener = new OrientationHelper.OrientationListener(getActivity()) {
                @Override
                public final void onOrientationUpdate (int orientation) {
                    int totalRotation = 0;
                    // Converts the display's Surface rotation constant into degrees, and
                    // ROTATION_0 leaves 0.
                    switch (display.getRotation()) {
                        case Surface.ROTATION_90:
                            totalRotation = 90;
                            break;
                        case Surface.ROTATION_180:
                            totalRotation = 180;
                            break;
                        case Surface.ROTATION_270:
                            totalRotation = 270;
                            break;
                    }

                    // Reads display at update time, which relies on onCreate having set it before
                    // the first resume.
                    onRotation(getRotationCompensation(orientation + totalRotation));
                }
            };

        orientationListener.enable();
    }

    @Override
    public void onPause () {
        super.onPause();

        if (getActivity() != null) {
            // The activity may already be detached at this point, hence the null check, and
            // UNSPECIFIED hands orientation back to the system.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (orientationListener != null)
            orientationListener.disable();
    }

    public abstract void onRotation (int newOrientation);

    protected int getRotationCompensation(int orientation) {
        // Mirrors the angle: an input of 90 gives 270, which the next step turns into -90, while
        // 180 stays 180 and 0 stays 0. Java's % keeps the sign of the dividend, so a sum above 360
        // such as 450 gives -90 directly.
        orientation = (360 - orientation) % 360;

        // Rewrites 270 as -90, so the four right angles come out as 0, 90, 180 or -90.
        if (orientation == 270) {
            orientation = -90;
        }

        return orientation;
    }

}

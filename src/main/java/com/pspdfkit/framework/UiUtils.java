package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;

/**
 * View and screen helpers shared by the viewer's widgets.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /** Converts density-independent pixels to whole pixels for the context's display. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Converts density-independent pixels to pixels, keeping the fraction. */
    public static float dpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Unwraps context wrappers until an activity is found; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity hosting the view; throws when the view is not hosted by one. */
    public static Activity getActivityOrThrow(View view) {
        Activity activity = getActivity(view.getContext());
        if (activity == null) {
            throw new IllegalStateException("View is not attached to an activity: " + view);
        }
        return activity;
    }

    /** The smaller screen side in dp. */
    public static float getSmallestScreenDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /** Large or extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

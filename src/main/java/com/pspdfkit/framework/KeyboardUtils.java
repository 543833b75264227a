package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.R;
import com.pspdfkit.utils.PdfLog;

import java.lang.ref.WeakReference;

/**
  * Various utility methods regarding software keyboard.
  */
public class KeyboardUtils {

    private static final String TAG = "PSPDFKit.KeyboardUtils";

    /**
     * This is a callback to be notified when keyboard changes visibility.
     */
    public interface KeyboardVisibilityCallback {
        /**
         * Called when keyboards visibility changes.
         * @param keyboardShown Whether the keyboard is now shown.
         */
        void onKeyboardVisibilityChanged(boolean keyboardShown);
    }

    //region Show/Hide keyboard.

    /**
     * Shows a keyboard.
     * @param view View to show keyboard for.
     * @param showFlags Request parameter for {@link android.view.inputmethod.InputMethodManager#showSoftInput}.
     */
    public static void showKeyboard(View view, int showFlags) {
        showKeyboardWithCallback(view, showFlags, null);
    }

    /**
     * Shows a keyboard, forcing it in landscape on devices without a large display.
     * @param view View to show keyboard for.
     * @param callback Called after the keyboard visibility state changed.
     */
    public static void showKeyboardAdaptive(final View view, final KeyboardVisibilityCallback callback) {
        // True only in landscape on a display that is not large; then SHOW_FORCED is requested,
        // otherwise SHOW_IMPLICIT.
        final boolean largeEnoughForTwoRows = DeviceCapabilities.isLandscape(view.getContext()) && !DeviceCapabilities.isLargeDisplay(view.getContext());
        final int flags = largeEnoughForTwoRows ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT;
        showKeyboardWithCallback(view, flags, callback);
    }

    /**
     * Hides the keyboard.
     * @param view View to hide the keyboard for.
     */
    public static void hideKeyboard(View view) {
        IBinder windowToken = view.getWindowToken();
        // Fall back to the decor view's window token if the view is detached.
        if (windowToken == null) {
            // The fallback works only when the view's context is itself an Activity; a wrapped
            // context leaves the token null.
            if (view.getContext() instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    windowToken = activity.getWindow().getDecorView().getWindowToken();
                }
            }
            if (windowToken == null) {
                PdfLog.w(TAG, "KeyboardUtils#hideKeyboard was called with a detached view. Hiding " +
                        "keyboard will not work on some device.");
            }
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    //endregion

    //region Observe keyboard.

    /**
     * Starts observing the keyboard visibility change.
     *
     * @param view View attached to the activity hosting the keyboard.
     * @param callback Called after the keyboard visibility state changed.
     *
     * @return Utility class to stop observing the keyboard.
     */
    public static KeyboardUtils.KeyboardHeightObserver observeKeyboardVisibility(final View view, final KeyboardVisibilityCallback callback) {
        // The observer listens on the hosting activity's decor view, not on the given view.
        return new KeyboardHeightObserver(UiUtils.getActivityOrThrow(view), callback);
    }

    /**
     * Internal class implementing an observer for the opened keyboard.
     */

    public static class KeyboardHeightObserver {
        private final Rect visibleFrame = new Rect();

        private final View decorView;
        private final Activity activity;

        private final KeyboardVisibilityCallback callback;

        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        /** Approximate height of the keyboard (+ the possible bottom navigation bar) or zero if hidden. */
        private int keyboardHeight = 0;

        /**
         * Starts at 0 and lets a layout pass with an unchanged gap skip re-evaluation.
         */
        private int lastKeyboardHeight;

        public KeyboardHeightObserver(Activity activity, KeyboardVisibilityCallback callback) {
            this.activity = activity;
            this.decorView = activity.getWindow().getDecorView();
            this.callback = callback;
            // Records the initial state without a callback, so a keyboard already open at
            // construction is not reported as newly opened.
            updateKeyboardState(false);
            this.layoutListener = () -> updateKeyboardState(true);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        private void updateKeyboardState(boolean sendCallback) {
            // The frame is reused to avoid allocating on every layout pass.
            decorView.getWindowVisibleDisplayFrame(visibleFrame);

            int viewHeight = decorView.getHeight();

            // In multi-window mode, the bottom of the screen is calculated from the view height and the
            // difference between the top of the visible frame and the top of the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    // Example: height 1000, frame top 500, stable top inset 50 and bottom inset
                    // 100 give 1000 + 500 - 50 - 100 = 1350.
                    viewHeight = decorView.getHeight() + visibleFrame.top - insets.getStableInsetTop() - insets.getStableInsetBottom();
                }
            }

            // Keyboard and/or navigation bar height.
            final int currentKeyboardAndNavigationBarHeight = Math.max(0, viewHeight - visibleFrame.bottom);

            // Nothing is re-evaluated while the gap keeps its last measured value.
            if (currentKeyboardAndNavigationBarHeight != lastKeyboardHeight) {
                final int navigationBarHeight = getNavigationBarHeight(activity);

                // A gap no larger than the navigation bar counts as closed. With a 126 px bar, a
                // gap of 126 is closed and a gap of 900 is open.
                if (currentKeyboardAndNavigationBarHeight > navigationBarHeight) {
                    // Once open, the first measured height is kept until the keyboard closes;
                    // later size changes do not update it.
                    if (keyboardHeight == 0) {
                        // Keyboard opened.
                        keyboardHeight = currentKeyboardAndNavigationBarHeight;
                        if (sendCallback) {
                            callback.onKeyboardVisibilityChanged(true);
                        }
                    }
                } else if (keyboardHeight > 0) {
                    // Keyboard closed.
                    keyboardHeight = 0;
                    if (sendCallback) {
                        callback.onKeyboardVisibilityChanged(false);
                    }
                }
            }
            // Updated on every pass, even when the visibility does not change.
            lastKeyboardHeight = currentKeyboardAndNavigationBarHeight;
        }

        /**
         * Returns the visibility state of the keyboard.
         *
         * @return <code>true</code> when the virtual keyboard is visible.
         */
        public boolean isKeyboardVisible() {
            return keyboardHeight > 0;
        }

        /**
         * Unregisters the visibility listener.
         */
        public void stopObserving() {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        /**
         * @return The height of the keyboard (+ the possible bottom navigation bar) or zero if hidden.
         */
        public int getKeyboardHeight() {
            return keyboardHeight;
        }

        /**
         * Returns the height of the navigation bar.
         *
         * @param activity The Activity the keyboard is opened for.
         *
         * @return The height of the navigation bar.
         */
        private int getNavigationBarHeight(final Activity activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final WindowInsets currentWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                final boolean hasNavigationInset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        currentWindowInsets.getMandatorySystemGestureInsets().bottom > 0;
                // On tablets or with a bottom gesture inset, the bottom stable inset is used.
                // Otherwise only the larger side inset counts and the bottom inset is ignored.
                if (UiUtils.isTablet(activity) || hasNavigationInset) {
                    return currentWindowInsets.getStableInsetBottom();
                } else {
                    return Math.max(currentWindowInsets.getStableInsetLeft(), currentWindowInsets.getStableInsetRight());
                }
            } else {
                final String navigationHeightKey;
                // In landscape, a smallest width under 600dp reads the platform's bar width
                // instead of a landscape height.
                if (DeviceCapabilities.isLandscape(activity)) {
                    if (UiUtils.getSmallestScreenDp(activity) >= 600f) {
                        navigationHeightKey = "navigation_bar_height_landscape";
                    } else {
                        navigationHeightKey = "navigation_bar_width";
                    }
                } else {
                    navigationHeightKey = "navigation_bar_height";
                }

                final int resource = activity.getResources().getIdentifier(navigationHeightKey, "dimen", "android");
                int height = resource != 0 ? activity.getResources().getDimensionPixelSize(resource) : 0;

                // If there is no inset available, use an approximation.
                if (height == 0) {
                    height = (activity.getResources().getDimensionPixelSize(R.dimen.pspdf__navigation_bar_approximation));
                }
                return height;
            }
        }
    }

    /**
     * Show keyboard with optional callback for when it changes visibility.
     * @param view View to show keyboard for.
     * @param showFlags Request parameter for {@link android.view.inputmethod.InputMethodManager#showSoftInput}.
     * @param callback A callback to receive notifications when keyboard is hidden/shown, or <code>null</code>.
     */
    public static void showKeyboardWithCallback(View view, int showFlags, KeyboardVisibilityCallback callback) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (callback == null) {
            imm.showSoftInput(view, showFlags);
        } else {
            // The main-looper handler makes the receiver's result, and so the callback, run on the
            // main thread.
            imm.showSoftInput(view, showFlags, new SoftInputResultReceiver(new Handler(Looper.getMainLooper()), callback));
        }
    }

    /**
     * This is a simple class aimed to extend {@link ResultReceiver} to get notifications about soft keyboard visibility changes
     * through {@link InputMethodManager#showSoftInput(View, int, ResultReceiver)}.
     */
    static class SoftInputResultReceiver extends ResultReceiver {

        /**
         * Held weakly, so the caller must keep its own reference or the notification is silently
         * dropped.
         */
        private final WeakReference<KeyboardVisibilityCallback> callbackRef;

        public SoftInputResultReceiver(Handler handler, KeyboardVisibilityCallback callback) {
            super(handler);
            callbackRef = new WeakReference<>(callback);
        }

        /**
         * RESULT_HIDDEN and RESULT_UNCHANGED_HIDDEN report false.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            KeyboardVisibilityCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onKeyboardVisibilityChanged(
                        // The keyboard is visible if it was already shown or has just been shown.
                        resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN || resultCode == InputMethodManager.RESULT_SHOWN
                );
            }
        }
    }
    //endregion

    /** Sets the windows soft input mode and returns the previous one. */
    public static int setWindowSoftInputMode(Context context, int softInputMode) {
        final Activity mainActivity = UiUtils.getActivity(context);
        if (mainActivity == null) {
            // Without an activity nothing is changed, and SOFT_INPUT_STATE_UNCHANGED is returned
            // in place of a previous mode.
            return LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        }

        // Get the soft input mode before changing to the mode we want to use.
        final Activity activity = UiUtils.getActivity(context);
        // This is read before setSoftInputMode; reading it afterwards would return the new mode.
        final int previousSoftInputMode = activity != null ? activity.getWindow().getAttributes().softInputMode : LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

        mainActivity.getWindow().setSoftInputMode(softInputMode);
        return previousSoftInputMode;
    }
}

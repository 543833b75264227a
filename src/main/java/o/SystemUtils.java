/*
 * Collects static device and UI helpers: unit conversion from display metrics, camera and
 * fingerprint checks, showing and hiding the soft keyboard, version checks, window flags, and
 * cached locale and language values. Loading the class reads App.instance, so the application
 * object must already be set before any member here is first touched. The locale, language and
 * language-copy fields are filled lazily on first read and kept until clearCache resets all three,
 * so a later change of the system locale is not seen before that call.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

@SuppressWarnings("PMD.OneDeclarationPerLine")
public final class SystemUtils {

    /**
     * Null means not read yet; the locale and language getters fill it on first use.
     */
    private static Locale defaultLocale;
    private static String cachedLanguage;
    private static String cachedLanguageCopy;

    private static App context = App.instance;

    /**
     * Captured once at class load from the application context's resources.
     */
    public static final DisplayMetrics displayMetrics = context.getApplicationContext()
            .getResources()
            .getDisplayMetrics();

    /**
     * Read once at class load; dpToPxByDensity multiplies by it, so 16 dp at density 2.0 gives 32
     * px.
     */
    private static float density = displayMetrics.density;

    /**
     * applyDimension with DIP multiplies dp by the density held in displayMetrics.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, displayMetrics);
    }

    /**
     * @return device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return device manufacturer + model
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean hasCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Needs both at least one listed camera id and the FEATURE_CAMERA system feature; with no
        // camera ids the feature is never checked.
        if (getCameraCount(context) > 0) {
            return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
        return false;
    }

    private static int getCameraCount(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            // An inaccessible camera service counts as having no cameras.
            return 0;
        }
    }

    /**
     * Shows the soft keyboard for the view, or falls back to
     * {@link #showKeyboardDelayed(Context, View)} when the view is not active for input.
     */
    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the input method is not active for this view, the request is retried once after
            // a delay instead.
            if (imm.isActive(view)) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                showKeyboardDelayed(context, view);
            }
        }
    }
    /**
     * Shows the soft keyboard for the view after a 500 ms delay.
     */
    public static void showKeyboardDelayed(Context context, View view) {
        if (context != null && view != null) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The runnable is posted to the view and uses the manager fetched now, running 500 ms
            // later.
            view.postDelayed(() -> imm.showSoftInput(view, InputMethodManager.SHOW_FORCED), 500);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, false);
    }
    /**
     * Acts only on the activity's currently focused view, so with no focus nothing happens; focus
     * is cleared, if asked, after the keyboard is hidden.
     */
    public static void hideKeyboard(Activity activity, boolean clearViewFocus) {
        if (activity != null && activity.getCurrentFocus() != null) {
            View focusedView = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            if (clearViewFocus) {
                focusedView.clearFocus();
            }
        }
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.NcssCount"})
    public static String getAndroidVersionName() {
        // API levels 21 to 28 map to fixed version strings; any other level, older or newer, falls
        // back to the release string the system reports.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP:
                return "5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "5.1";
            case Build.VERSION_CODES.M:
                return "6.0";
            case Build.VERSION_CODES.N:
                return "7.0";
            case Build.VERSION_CODES.N_MR1:
                return "7.1";
            case Build.VERSION_CODES.O:
                return "8.0";
            case Build.VERSION_CODES.O_MR1:
                return "8.1";
            case Build.VERSION_CODES.P:
                return "9.0";
            default:
                return Build.VERSION.RELEASE;
        }
    }

    public static boolean hasFingerprintHardware(Context context) throws SecurityException {
        // Below API 23 the result is false; a null manager also gives false.
        if (isAtLeastM()) {
            FingerprintManager fpm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return fpm != null && fpm.isHardwareDetected();
        }
        return false;
    }

    public static Locale getDefaultLocale() {
        if (defaultLocale == null) {
            defaultLocale = Locale.getDefault();
        }
        return defaultLocale;
    }

    // Lower-cases the code and maps legacy ISO 639 codes to their current form
    private static String convertLegacyLanguageCode(String language) {
        // intern() makes equal codes share one String instance. Example: "IW" becomes "iw", then
        // "he".
        language = language.toLowerCase().intern();
        switch (language) {
            case "in":
                language = "id";
                break;
            case "iw":
                language = "he";
                break;
            case "ji":
                language = "yi";
                break;
            default:
                break;
        }

        return language;
    }

    public static String getCachedLanguageCopy() {
        if (cachedLanguageCopy == null) {
            if (cachedLanguage == null) {
                if (defaultLocale == null) {
                    defaultLocale = Locale.getDefault();
                }
                cachedLanguage = convertLegacyLanguageCode(defaultLocale.getLanguage());
            }
            // Fills cachedLanguage first if needed, then points the copy at the same string;
            // clearCache resets both together.
            cachedLanguageCopy = cachedLanguage;
        }
        return cachedLanguageCopy;
    }

    /**
     * @return returns actual interned cached language
     */
    public static String getCachedLanguage() {
        if (cachedLanguage == null) {
            if (defaultLocale == null) {
                defaultLocale = Locale.getDefault();
            }
            cachedLanguage = convertLegacyLanguageCode(defaultLocale.getLanguage());
        }
        return cachedLanguage;
    }

    /**
     * Clears the cached locale and language values.
     */
    public static void clearCache() {
        // Afterwards the next call to any locale or language getter reads Locale.getDefault()
        // again.
        cachedLanguage = null;
        defaultLocale = null;
        cachedLanguageCopy = null;
    }

    /**
     * @return Returns the language of the cached default locale.
     */
    public static String getLanguage() {
        // Unlike getCachedLanguage, the code is returned without lower-casing or the legacy-code
        // mapping.
        if (defaultLocale == null) {
            defaultLocale = Locale.getDefault();
        }
        return defaultLocale.getLanguage();
    }

    /**
     * Converts using the cached display density.
     * @param dp value in density independent pixels
     * @return Returns in real pixels
     */
    @SuppressWarnings("PMD.OnlyOneReturn")
    public static float dpToPxByDensity(float dp) {
        return dp * density;
    }

    /**
     * Measures the activity's default display on each call rather than using the cached
     * displayMetrics.
     */
    public static int getScreenWidth(Activity a) {
        DisplayMetrics displayMetrics =  new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Reads the application context's current configuration on each call and returns a boxed
     * Boolean.
     */
    public static Boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    /**
     * FLAG_SECURE is passed as both value and mask, so the window's other flags stay unchanged; a
     * null activity is ignored.
     */
    public static void setSecure(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    public static String getOsName() {
        return "android";
    }
}

/*
 * Answers device questions for the viewer: screen orientation and size in density-independent
 * pixels, the debuggable flag, low or high memory, whether two pages may sit side by side, and the
 * largest bitmap area to render. The memory and bitmap answers use the year-class rating when that
 * class loads, and fall back to total RAM or a fixed size when it does not. isHighMemoryDevice and
 * getMaxBitmapPixels store their first answer in static fields and return it on every later call,
 * whatever context is passed.
 */
package com.pspdfkit.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.utils.PdfLog;

import androidx.core.app.ActivityManagerCompat;
import com.facebook.device.yearclass.YearClass;
import com.pspdfkit.document.PdfDocument;

public class DeviceCapabilities {
    /**
     * Null until getMaxBitmapPixels first runs, then holds its result for the life of the process.
     */
    private static Integer cachedMaxBitmapPixels;
    /**
     * Set by isHighMemoryDevice; because it is package-visible, other code in the package can read
     * or preset it, and a preset value is returned without any check.
     */
    static Boolean cachedHighMemory;

    /**
     * Allowed only in per-page scroll mode, and only when the document has more than one page or
     * is null. Then DOUBLE layout forces it, while AUTO also needs landscape and a shorter side of
     * at least 540 dp; any other layout mode gives false.
     */
    public static boolean canUseDualPageLayout(Context context, PdfDocument pdfDocument, PdfConfiguration configuration) {
        if (configuration.ResultReceiver() != PageScrollMode.PER_PAGE) {
            return false;
        }
        boolean hasMultiplePages = (pdfDocument == null || pdfDocument.getPageCount() > 1);
        boolean forcedDoubleLayout = (configuration.RatingCompat() == PageLayoutMode.DOUBLE);
        boolean autoDoubleLayout = (isLandscape(context) && isLargeDisplay(context)) && configuration.RatingCompat() == PageLayoutMode.AUTO;
        return (hasMultiplePages && (forcedDoubleLayout || autoDoubleLayout));
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    public static boolean isLandscape(Context context) {
        // Square or undefined orientations return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLowMemoryDevice(Context context) {
        // The platform low-RAM flag decides first; otherwise a heap limit under 96 MiB counts as
        // low memory, so a 64 MiB limit returns true and 128 MiB returns false.
        if (ActivityManagerCompat.isLowRamDevice((ActivityManager) context.getSystemService("activity"))) {
            return true;
        }
        // Integer division by 1024*1024 gives whole mebibytes, so a 95.9 MiB limit becomes 95.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1048576;
        if (maxMemory < 96) {
            // The warning is logged only when the build fingerprint starts with "generic"; the
            // method returns true either way.
            if (Build.FINGERPRINT.startsWith("generic")) {
                PdfLog.e("PSPDFKit", "================ WARNING - Heap size in your emulator is set unrealistically low and might cause OOM issues which will not appear on actual devices. ================");
            }
            return true;
        }
        return false;
    }

    public static boolean isLargeDisplay(Context context) {
        // Compares 540 dp with the shorter screen side, so rotating the device does not change the
        // answer.
        return isMinimumDisplaySize(context, 540);
    }

    public static boolean isHighMemoryDevice(Context context) {
        Boolean bool = cachedHighMemory;
        if (bool != null) {
            return bool.booleanValue();
        }
        try {
            // Uses the device rating when its class is present, otherwise the total memory decides.
            Class.forName("com.facebook.device.yearclass.YearClass");
            // A rating of 2013 or later counts as high memory.
            cachedHighMemory = Boolean.valueOf(YearClass.get(context) >= 2013);
            return cachedHighMemory.booleanValue();
        } catch (Throwable ignored) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Total RAM of at least 2 GiB (2^31 bytes) counts as high memory.
                cachedHighMemory = Boolean.valueOf(memoryInfo.totalMem >= 2147483648L);
            } else {
                // Without the activity service the device counts as not high memory, and that
                // answer is cached as well.
                cachedHighMemory = Boolean.valueOf(false);
            }
            return cachedHighMemory.booleanValue();
        }
    }

    public static boolean isMinimumDisplaySize(Context context, int widthDp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by density give dp, truncated to int before taking the smaller side.
        // Example: 1080x1920 at density 3.0 gives 360x640, so the smaller side is 360 and a 540
        // check fails.
        return Math.min((int) (((float) displayMetrics.widthPixels) / displayMetrics.density), (int) (((float) displayMetrics.heightPixels) / displayMetrics.density)) >= widthDp;
    }

    /**
     * The cap follows the year rating: 2014 or later allows the full screen area, clamped to
     * 4194304 (2048x2048) only on extra-large screens; 2013 caps the screen area at 2359296; 2012
     * caps it at 1048576 (1024x1024); older ratings get 262144 (512x512).
     */
    public static int getMaxBitmapPixels(Context context) {
        if (cachedMaxBitmapPixels != null) {
            return cachedMaxBitmapPixels.intValue();
        }
        int maxPixels;
        try {
            Class.forName("com.facebook.device.yearclass.YearClass");
            int deviceRating = YearClass.get(context);
            boolean isXLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (deviceRating >= 2014) {
                int screenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                // Example: an extra-large 2560x1600 screen has 4096000 pixels, which is below
                // 4194304, so 4096000 is kept; the clamp applies only at or above 4194304.
                maxPixels = (isXLargeScreen && screenPixels >= 4194304) ? 4194304 : screenPixels;
            } else {
                if (deviceRating >= 2013) {
                    maxPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                    if (maxPixels >= 2359296) {
                        maxPixels = 2359296;
                    }
                } else if (deviceRating >= 2012) {
                    maxPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                    if (maxPixels >= 1048576) {
                        maxPixels = 1048576;
                    }
                } else {
                    maxPixels = 262144;
                }
            }
        } catch (Throwable ignored) {
            // Used when the rating class cannot load or the rating call fails.
            maxPixels = 1048576;
        }
        // The fallback value is cached too, so the rating is never retried.
        cachedMaxBitmapPixels = Integer.valueOf(maxPixels);
        return cachedMaxBitmapPixels.intValue();
    }
}

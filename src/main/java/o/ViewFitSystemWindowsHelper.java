package o;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uses reflection on hidden {@link View} methods to forward fit system window calls
 * from the inner layout tree to outer ones.
 */
@SuppressWarnings({"PMD.OneDeclarationPerLine", "checkstyle:DeclarationOrder"})
public final class ViewFitSystemWindowsHelper {
    // Resolved once by the static block below. It stays null below API 18 or when the method is
    // absent, and then computeFitSystemWindowsCompat does nothing.
    private static Method computeFitSystemWindowsMethod;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                computeFitSystemWindowsMethod = View.class
                        .getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);

                // getDeclaredMethod also returns non-public methods, and invoke on those throws
                // IllegalAccessException unless access is opened first.
                if (!computeFitSystemWindowsMethod.isAccessible()) {
                    computeFitSystemWindowsMethod.setAccessible(true);
                }
            } catch (NoSuchMethodException me) {
                // This is an internal part of Android, thus lets have silent fail if not found
            }
        }
    }

    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    public static void computeFitSystemWindowsCompat(View view, Rect inoutInsets, Rect outLocalInsets) {
        if (computeFitSystemWindowsMethod != null) {
            try {
                // Any failure from invoke is swallowed, so the insets are left as they were.
                computeFitSystemWindowsMethod.invoke(view, inoutInsets, outLocalInsets);
            } catch (Exception e) {
                // if fails, we just skip fitting system windows
            }
        }
    }

    public static void makeOptionalFitsSystemWindowsCompat(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // getMethod finds public methods only, including ones inherited from View.
                Method method =
                        view.getClass().getMethod("makeOptionalFitsSystemWindows");
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(view);
            } catch (NoSuchMethodException
                    | InvocationTargetException | IllegalAccessException ignored
                    ) {
                // fail silently as this is a best effort method, if it fails nothing changes.
            }
        }
    }
}

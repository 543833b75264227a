package com.pspdfkit.framework;

import android.content.Context;
import android.view.View;

import java.util.Locale;

/**
 * Small view helpers: dp conversion and localized formatting.
 */
public final class uf {
    private uf() {
    }

    /** Density-independent pixels to whole pixels. */
    public static int a(Context context, int dp) {
        return UiUtils.dpToPx(context, dp);
    }

    /** The string resource in the locale the view shows. */
    public static String a(Context context, int stringRes, View view) {
        return a(context, stringRes, view, new Object[0]);
    }

    /** The string resource formatted with the arguments in the locale the view shows. */
    public static String a(Context context, int stringRes, View view, Object[] args) {
        Context localeContext = view != null ? view.getContext() : context;
        Locale locale = localeContext.getResources().getConfiguration().getLocales().get(0);
        return String.format(locale, context.getString(stringRes), args);
    }
}

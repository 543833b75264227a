package com.pspdfkit.framework;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.util.Locale;

/**
 * Small view helpers: dp conversion and localized formatting.
 */
public final class uf {
    private uf() {
    }

    /** A colour as an annotation's stored colour value (its ARGB int, boxed). */
    public static Object d(int color) {
        return Integer.valueOf(color);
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

    /** The file path a file or media-store content Uri stands for, or null when it has none. */
    public static String a(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

/*
 * Reads three colors from the theme, with the PSPDFKit_TextSelection style as default and color
 * resources resolved through SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer as
 * fallbacks, and exposes them in the public fields a, b and c.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.roche.mytrialconnect.R;

import o.SubcomposeLayoutKt$SubcomposeLayout$2;
import o.removeAllViews;

public final class m6 {
    public int a;
    public int b;
    public int c;

    public m6(Context context) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(null, removeAllViews.SearchResultReceiver.isChildOrHidden, 2130969678, R.style.PSPDFKit_TextSelection);
        int styleIndex = removeAllViews.SearchResultReceiver.ensureCollapseButtonView;
        // Colors are read by position 0, 1 and 2 of the requested attribute array, so a, b and c
        // follow that array's order.
        this.a = typedArray.getColor(0, SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(context, 2131100022));
        styleIndex = removeAllViews.SearchResultReceiver.canShowOverflowMenu;
        this.b = typedArray.getColor(1, SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(context, 2131100023));
        styleIndex = removeAllViews.SearchResultReceiver.dismissPopupMenus;
        this.c = typedArray.getColor(2, SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(context, 2131100024));
        typedArray.recycle();
    }
}

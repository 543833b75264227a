/*
 * Resolves three colors from the theme using the PopupToolbar attribute array, default attribute e
 * and default style f, storing them in the final fields a, b and c.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.roche.mytrialconnect.R;

import o.ActivityStarter;
import shared.Styleables;

public class rd {
    private static final int[] d;
    public final int a;
    private static final int e = 2130969605;
    private static final int f = R.style.PSPDFKit_PopupToolbar;
    public final int b;
    public final int c;

    static {
        d = Styleables.PopupToolbar.attributeIds;
    }

    public rd(Context context) {
        // Passing a null attribute set means only the theme and the defaults e and f supply
        // values.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, d, e, f);
        // Each color falls back to its default color resource when the theme does not set it.
        int backgroundColorIndex = Styleables.PopupToolbar.backgroundColorIndex;
        // Reads position 0 of d; positions 1 and 2 below supply b and c.
        this.a = obtainStyledAttributes.getColor(0, ActivityStarter.resolveColor(context, 2131100004));
        int dividerColorIndex = Styleables.PopupToolbar.dividerColorIndex;
        this.b = obtainStyledAttributes.getColor(1, ActivityStarter.resolveColor(context, 2131100005));
        int iconColorIndex = Styleables.PopupToolbar.iconColorIndex;
        this.c = obtainStyledAttributes.getColor(2, ActivityStarter.resolveColor(context, 2131099971));
        // Recycling releases the TypedArray, so it must follow all three reads.
        obtainStyledAttributes.recycle();
    }
}

/*
 * Loads the undo, redo and delete icons once from the theme, falling back to the bundled
 * pspdf__ic_ drawables when the theme leaves an attribute unset.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.roche.mytrialconnect.R;

import o.removeAllViews;

class m3 {
    private final Drawable a;
    private final Drawable b;
    private final Drawable c;

    m3(Context context) {
        Resources.Theme theme = context.getTheme();
        // The numeric constant is passed as the default style attribute; no attribute set or
        // default style resource is given.
        TypedArray typedArray = theme.obtainStyledAttributes(null, removeAllViews.SearchResultReceiver.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable, 2130969433, 0);
        int undoIconId = typedArray.getResourceId(removeAllViews.SearchResultReceiver.setButtonPanelLayoutHint, R.drawable.pspdf__ic_undo);
        int redoIconId = typedArray.getResourceId(removeAllViews.SearchResultReceiver.onKeyUp, R.drawable.pspdf__ic_redo);
        int deleteIconId = typedArray.getResourceId(removeAllViews.SearchResultReceiver.setHasDecor, R.drawable.pspdf__ic_delete);
        typedArray.recycle();
        this.a = uf.a(context, undoIconId, -1);
        this.b = uf.a(context, redoIconId, -1);
        this.c = uf.a(context, deleteIconId, -1);
    }

    /**
     * Getter names don't follow field order: a() returns delete, b() redo, c() undo.
     */
    Drawable a() {
        return this.c;
    }

    Drawable b() {
        return this.b;
    }

    Drawable c() {
        return this.a;
    }
}

// Stand-in for the unserved PDF SDK: rectangle helpers, only the members the project calls.
package com.pspdfkit.utils;

import android.graphics.RectF;

import java.util.List;

public final class PdfUtils {
    private PdfUtils() {
    }

    /** The smallest rectangle holding all the given ones; an empty one for none. */
    public static RectF createPdfRectUnion(List<RectF> rects) {
        RectF union = new RectF();
        if (rects == null || rects.isEmpty()) {
            return union;
        }
        union.set(rects.get(0));
        for (RectF rect : rects) {
            union.union(rect);
        }
        return union;
    }
}

/*
 * Wraps a LineEndArrowRenderer in a ValueHolder, built either from fixed defaults or from six
 * values handed to the renderer's constructor in the same order.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.LineEndType;

import o.CategoryEventPair;
import common.LineStyle;

public class LineEndStyleHolder extends ValueHolder<LineEndArrowRenderer> {
    public LineEndStyleHolder() {
        // The default uses 0, 0, 1.0F, 1.0F, LineStyle.DEFAULT and LineEndType.NONE for both ends.
        super(new LineEndArrowRenderer(0, 0, 1.0F, 1.0F, LineStyle.DEFAULT,
                CategoryEventPair.create(LineEndType.NONE, LineEndType.NONE)));
    }

    public LineEndStyleHolder(int lineEndStartOut, int lineEndStartOut1, float lineEndStartOut2, float lineEndStartOut3, LineStyle lineEndStartOut4, CategoryEventPair<LineEndType, LineEndType> lineEndStartOut5) {
        super(new LineEndArrowRenderer(
                lineEndStartOut,
                lineEndStartOut1,
                lineEndStartOut2,
                lineEndStartOut3,
                lineEndStartOut4,
                lineEndStartOut5));
    }
}

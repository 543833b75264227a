// Stand-in for the unserved PDF SDK: a highlight over rects of a page.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.List;

public class HighlightAnnotation extends MarkupAnnotation {
    public HighlightAnnotation(int pageIndex, List<RectF> rects) {
        super(AnnotationType.HIGHLIGHT, rects);
        properties.put(1, pageIndex);
    }

    public String getContents() {
        return properties.get(3, null);
    }

    public void setContents(String contents) {
        properties.put(3, contents);
    }

    /** The page text under the rects; the stand-in reads no page text. */
    public String getHighlightedText() {
        return "";
    }
}

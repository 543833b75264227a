// Stand-in for the unserved PDF SDK: a note (a small icon holding text) at a rect of a page.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class NoteAnnotation extends Annotation {
    /** The annotation's stored values by property key (1: page index, 3: contents). */
    public final MarkupAnnotation.Properties properties = new MarkupAnnotation.Properties();
    private final RectF rect;

    public NoteAnnotation(int pageIndex, RectF rect, String contents, String iconName) {
        super(AnnotationType.NOTE);
        this.rect = new RectF(rect);
        properties.put(1, pageIndex);
        properties.put(3, contents);
    }

    public String getContents() {
        return properties.get(3, null);
    }

    public RectF getBoundingBox(RectF reuse) {
        RectF box = reuse != null ? reuse : new RectF();
        box.set(rect);
        return box;
    }
}

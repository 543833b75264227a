/*
 * A plain FrameLayout whose constructors each pass their arguments straight to the matching super
 * constructor, so it works from code or from inflated layouts.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame holding a note's editor. */
public class NoteParent extends FrameLayout {
    public NoteParent(Context context) {
        super(context);
    }

    public NoteParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

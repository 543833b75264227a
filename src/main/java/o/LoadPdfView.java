/*
 * Adds nothing to FrameLayout; each constructor only forwards its arguments to the superclass.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root of the PDF loading screen. */
public class LoadPdfView extends FrameLayout {
    public LoadPdfView(Context context) {
        super(context);
    }

    /**
     * This is the constructor LayoutInflater calls when the view appears in layout XML.
     */
    public LoadPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadPdfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
